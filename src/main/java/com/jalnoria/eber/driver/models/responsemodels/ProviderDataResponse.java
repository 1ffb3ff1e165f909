package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.ProviderData;

import yc.c_2;

/**
 * With no toString override, printing this shows only the class name and hash code. providerData
 * stays null until set; errorCode reads 0 and success false.
 */
public class ProviderDataResponse {
    @c_2("error_code")
    private int errorCode;
    @c_2("provider_detail")
    private ProviderData providerData;
    @c_2("success")
    private boolean success;
    @c_2("message")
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
