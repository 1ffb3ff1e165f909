package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Country {
    @SerializedName("_id")
    private String id;
    @SerializedName("countryname")
    private String countryname;
    @SerializedName("countryphonecode")
    private String countryphonecode;
    @SerializedName("currencycode")
    private String currencycode;

    public String getId() {
        return id;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getCountryphonecode() {
        return countryphonecode;
    }

    public String getCurrencycode() {
        return currencycode;
    }
}
