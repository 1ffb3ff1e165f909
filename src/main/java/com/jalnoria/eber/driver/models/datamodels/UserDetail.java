package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * The user of a scheduled trip or a reservation (user_detail). isHaveMessage is not sent by the
 * server: it is the visibility of the unread-message mark, 8 (View.GONE) until set.
 */
public class UserDetail {
    @SerializedName("_id")
    private String id;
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
    private transient int isHaveMessage = 8;

    public String getId() {
        return id;
    }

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
