/*
 * Wraps a languages reply: Gson maps the language list and the success, message and error code
 * fields from their JSON keys, and each getter returns the stored field as it is.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.Language;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Of the four fields, only errorCode carries Expose. Unset, errorCode reads 0 and success false,
 * while languages reads null rather than an empty list.
 */
public class LanguageResponse {

    @Expose
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Gson decodes each element as a Language; a JSON null or a missing key leaves the whole list
     * null.
     */
    @SerializedName("languages")
    private List<Language> languages;
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        // errorCode is absent from this text, so read it through getErrorCode when a request
        // fails.
        return "LanguageResponse{" +
                "languages = '" + languages + '\'' +
                ",success = '" + success + '\'' +
                ",message = '" + message + '\'' +
                "}";
    }
}
