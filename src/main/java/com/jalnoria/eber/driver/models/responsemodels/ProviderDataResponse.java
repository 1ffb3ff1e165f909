/*
 * Holds a reply whose provider_detail object Gson decodes into ProviderData, next to the usual
 * success, error code and message fields.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.ProviderData;

import com.google.gson.annotations.SerializedName;

/**
 * With no toString override, logging this prints Object's default class-and-hash text.
 */
public class ProviderDataResponse {
    @SerializedName("error_code")
    private int errorCode;
    /**
     * The JSON key is provider_detail, while the field and getter say ProviderData; renaming the
     * field must keep this annotation value.
     */
    @SerializedName("provider_detail")
    private ProviderData providerData;
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public ProviderData getProviderData() {
        return providerData;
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

    public void setProviderData(ProviderData providerData) {
        this.providerData = providerData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
