/*
 * Gson-mapped city record with an id, a full display name and a short name, set only by
 * deserialization and read through getters.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class City {
    @SerializedName("_id")
    private String id;
    @SerializedName("full_cityname")
    private String fullCityName;
    @SerializedName("cityname")
    private String cityname;

    public String getId() {
        return id;
    }

    public String getFullCityName() {
        return fullCityName;
    }

    public String getCityname() {
        return cityname;
    }
}
