/*
 * Gson-mapped status reply: a success flag, a numeric error code and a message, plus optional
 * referral and provider-accepted values that stay null or 0 when not sent.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;

public class IsSuccessResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("referred_by")
    private String referredBy;
    /**
     * An int flag, so a reply without this key reads as 0.
     */
    @SerializedName("is_provider_accepted")
    private int isProviderAccepted;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getReferredBy() {
        return referredBy;
    }

    public int getIsProviderAccepted() {
        return isProviderAccepted;
    }
}
