/*
 * Gson-mapped city list reply: a success flag and the cities, which stay null when the key is
 * missing.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.driver.models.datamodels.City;

import java.util.ArrayList;

public class CitiesResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("cities")
    private ArrayList<City> cities;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<City> getCities() {
        return cities;
    }
}
