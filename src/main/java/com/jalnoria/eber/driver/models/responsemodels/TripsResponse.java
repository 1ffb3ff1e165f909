/*
 * Gson-mapped current trip summary. ApiResponseHelper.saveTripDetail treats it as a trip only when
 * tripId is non-empty; otherwise it stores an empty id and sets all three flags to 0.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

public class TripsResponse {
    @SerializedName("trip_id")
    private String tripId;
    @SerializedName("is_provider_accepted")
    private int isProviderAccepted;
    @SerializedName("is_trip_end")
    private int isTripEnd;
    @SerializedName("is_provider_status")
    private int isProviderStatus;

    public String getTripId() {
        return tripId;
    }

    public int getIsProviderAccepted() {
        return isProviderAccepted;
    }

    public int getIsTripEnd() {
        return isTripEnd;
    }

    public int getIsProviderStatus() {
        return isProviderStatus;
    }
}
