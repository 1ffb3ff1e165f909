package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.driver.models.datamodels.City;

import java.util.ArrayList;

/**
 * The cities of one country (register screen's city picker).
 */
public class CitiesResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("cities")
    private ArrayList<City> cities;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
