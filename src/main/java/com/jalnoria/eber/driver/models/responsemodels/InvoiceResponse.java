/*
 * Carries an invoice reply as Gson decodes it: a Trip and its CityType from the tripservice key,
 * plus the success flag, error code and message that tell whether those two are filled. Until set,
 * the objects and message read null, success reads false and errorCode reads 0.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Trip;

import com.google.gson.annotations.SerializedName;

public class InvoiceResponse {
    @SerializedName("trip")
    private Trip trip;
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    /**
     * The JSON key tripservice has no underscore, unlike error_code, and Gson fills this field
     * only on an exact key match.
     */
    @SerializedName("tripservice")
    private CityType tripService;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public Trip getTrip() {
        return trip;
    }

    public CityType getTripService() {
        return tripService;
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

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
    }

    public void setTripService(CityType tripService) {
        this.tripService = tripService;
    }

    @Override
    public String toString() {
        // Lists trip, success, message and tripservice in that order; errorCode is left out, so a
        // failed reply prints without its code.
        return "InvoiceResponse{" +
                "trip = '" + trip + '\'' +
                ",success = '" + success + '\'' +
                ",message = '" + message + '\'' +
                ",tripservice = '" + tripService + '\'' +
                "}";
    }

}
