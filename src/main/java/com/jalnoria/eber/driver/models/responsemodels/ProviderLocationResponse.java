package com.jalnoria.eber.driver.models.responsemodels;

import yc.c_2;

/**
 * All values are primitives, so an unset totalTime, totalDistance or locationUniqueId reads 0 and
 * cannot be told apart from a real zero.
 */
public class ProviderLocationResponse {
    @c_2("success")
    private boolean success;
    @c_2("error_code")
    private int errorCode;
    @c_2("message")
    private String message;
    @c_2("total_time")
    private int totalTime;
    /**
     * totalDistance is a double, so compare it with a tolerance rather than ==.
     */
    @c_2("total_distance")
    private double totalDistance;
    @c_2("location_unique_id")
    private int locationUniqueId;

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationUniqueId() {
        return locationUniqueId;
    }

    public String getMessage() {
        return message;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLocationUniqueId(int locationUniqueId) {
        this.locationUniqueId = locationUniqueId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
