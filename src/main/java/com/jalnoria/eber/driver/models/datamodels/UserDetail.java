/*
 * Gson-mapped rider details nested in RequestList, plus a client-side visibility value for a
 * message indicator.
 */
package com.jalnoria.eber.driver.models.datamodels;

import android.view.View;

import com.google.gson.annotations.SerializedName;

public class UserDetail {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("picture")
    private String picture;
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    /**
     * transient, so Gson never touches it. It holds an Android View visibility constant, starts at
     * GONE, and callers change it through setIsHaveMessage, for example to View.VISIBLE.
     */
    private transient int isHaveMessage = View.GONE;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPicture() {
        return picture;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public int getIsHaveMessage() {
        return isHaveMessage;
    }

    public void setIsHaveMessage(int isHaveMessage) {
        this.isHaveMessage = isHaveMessage;
    }
}
