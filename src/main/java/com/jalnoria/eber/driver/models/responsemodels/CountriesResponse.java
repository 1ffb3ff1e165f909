/*
 * Gson-mapped country list reply: a success flag and the countries, which stay null when the key
 * is missing.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.driver.models.datamodels.Country;

import java.util.ArrayList;

public class CountriesResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("countries")
    private ArrayList<Country> countries;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Country> getCountries() {
        return countries;
    }
}
