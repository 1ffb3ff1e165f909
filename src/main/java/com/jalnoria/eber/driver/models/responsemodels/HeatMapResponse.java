/*
 * Holds the parsed reply that lists pickup locations. Gson fills the four fields from their
 * SerializedName keys, and callers check success and errorCode before using the list, which stays
 * null when the key is absent.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class HeatMapResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("pickup_locations")
    private List<PickupLocations> pickupLocations;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<PickupLocations> getPickupLocations() {
        return pickupLocations;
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

    public void setPickupLocations(List<PickupLocations> pickupLocations) {
        this.pickupLocations = pickupLocations;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // Prints only the pickup list, under the label HResponse, so success, errorCode and
        // message never appear in any text produced from it.
        return "HResponse{" +
                "pickup_locations = '" + pickupLocations + '\'' +
                "}";
    }
}
