package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.AdminSettings;
import com.jalnoria.eber.driver.models.datamodels.ProviderData;

import yc.c_2;

/**
 * tripsResponse nests a whole TripsResponse inside this one, and providerData uses the same
 * ProviderData type as ProviderDataResponse. Every object field reads null until set, and there is
 * no toString override.
 */
public class SettingsDetailsResponse {
    @c_2("success")
    private boolean success;
    @c_2("error_code")
    private int errorCode;
    @c_2("message")
    private String message;
    @c_2("trip_detail")
    private TripsResponse tripsResponse;
    @c_2("provider_detail")
    private ProviderData providerData;

    @c_2("setting_detail")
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
