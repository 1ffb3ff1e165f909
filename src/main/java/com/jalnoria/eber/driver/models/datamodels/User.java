/*
 * Gson-mapped rider profile with first and last name, a phone number with a separate country code,
 * a picture reference and a rating, all read-only after parsing.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    @SerializedName("picture")
    private String picture;
    /**
     * A primitive double, so a missing key reads as 0.0 and cannot be told apart from a rating of
     * zero.
     */
    @SerializedName("rate")
    private double rate;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getPicture() {
        return picture;
    }

    public double getRate() {
        return rate;
    }
}
