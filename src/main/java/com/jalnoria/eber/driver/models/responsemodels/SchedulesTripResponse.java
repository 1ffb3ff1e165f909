/*
 * Holds the list of scheduled trips returned to the provider, with success, message and error
 * code. Gson fills it from the annotated keys and leaves scheduledTrips null when the key is
 * missing.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Scheduledtrip;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SchedulesTripResponse {
    @SerializedName("success")
    private boolean success;
    /**
     * The key scheduledtrip is singular, but it must hold a JSON array because it decodes into a
     * List.
     */
    @SerializedName("scheduledtrip")
    private List<Scheduledtrip> scheduledTrips;
    @SerializedName("message")
    private String message;
    @SerializedName("error_code")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<Scheduledtrip> getScheduledTrips() {
        return scheduledTrips;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScheduledTrips(List<Scheduledtrip> scheduledTrips) {
        this.scheduledTrips = scheduledTrips;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // errorCode is not included, so logs of a failed reply show only success, the trips and
        // the message.
        return "SchedulesTripResponse{" +
                "success = '" + success + '\'' +
                ",scheduledtrip = '" + scheduledTrips + '\'' +
                ",message = '" + message + '\'' +
                "}";
    }
}
