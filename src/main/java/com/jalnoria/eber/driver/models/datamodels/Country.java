/*
 * Gson-mapped country record with an id, a name and a phone code string, filled only by
 * deserialization and exposed through read-only getters.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("_id")
    private String id;
    @SerializedName("countryname")
    private String countryname;
    @SerializedName("countryphonecode")
    private String countryphonecode;

    public String getId() {
        return id;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getCountryphonecode() {
        return countryphonecode;
    }
}
