package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.driver.models.datamodels.Country;

import java.util.ArrayList;

/**
 * The server's countries (register screen's country picker).
 */
public class CountriesResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("countries")
    private ArrayList<Country> countries;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }
}
