/*
 * Bundles several objects in one reply: trip detail, provider detail and admin settings, each
 * decoded by Gson into its own type, beside success, error code and message. Each nested object is
 * null when its key is absent, so check success and null-check each object before use.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.AdminSettings;
import com.jalnoria.eber.driver.models.datamodels.ProviderData;

import com.google.gson.annotations.SerializedName;

public class SettingsDetailsResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    /**
     * trip_detail is decoded as TripsResponse, a type from this same package, so Gson nests a
     * whole response model inside this one.
     */
    @SerializedName("trip_detail")
    private TripsResponse tripsResponse;
    /**
     * Uses the same provider_detail key and ProviderData type as ProviderDataResponse.
     */
    @SerializedName("provider_detail")
    private ProviderData providerData;

    @SerializedName("setting_detail")
    private AdminSettings adminSettings;

    public AdminSettings getAdminSettings() {
        return adminSettings;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ProviderData getProviderData() {
        return providerData;
    }

    public TripsResponse getTripsResponse() {
        return tripsResponse;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAdminSettings(AdminSettings adminSettings) {
        this.adminSettings = adminSettings;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProviderData(ProviderData providerData) {
        this.providerData = providerData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTripsResponse(TripsResponse tripsResponse) {
        this.tripsResponse = tripsResponse;
    }
}
