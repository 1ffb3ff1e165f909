/*
 * Holds the reply to a provider location call: success, error code and message, plus a total time,
 * a total distance and a location id. All are primitives that read 0 or false when their key is
 * absent.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

public class ProviderLocationResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("total_time")
    private int totalTime;
    /**
     * Distance is a double, while total_time and location_unique_id are ints, so a fractional JSON
     * number under either int key makes Gson parsing fail.
     */
    @SerializedName("total_distance")
    private double totalDistance;
    /**
     * Reads 0 when the reply omits the key, the same value a real id of 0 would give.
     */
    @SerializedName("location_unique_id")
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
