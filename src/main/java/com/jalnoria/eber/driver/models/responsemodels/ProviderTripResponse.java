/*
 * Extends ScheduleTripsResponse with a Gson-mapped error code, a trip status string and a provider
 * status int. Gson fills the inherited fields along with these.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

public class ProviderTripResponse extends ScheduleTripsResponse {
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("trip_status")
    private String tripStatus;
    @SerializedName("is_provider_status")
    private int isProviderStatus;

    public int getErrorCode() {
        return errorCode;
    }

    public int getIsProviderStatus() {
        return isProviderStatus;
    }

    public String getTripStatus() {
        return tripStatus;
    }
}
