package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in provider as the server sends it (provider_detail).
 */
public class ProviderData {
    @SerializedName("_id")
    private String id;
    @SerializedName("token")
    private String token;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("country_phone_code")
    private String countryPhoneCode;
    @SerializedName("country")
    private String country;
    @SerializedName("city")
    private String city;
    @SerializedName("picture")
    private String picture;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("referred_by")
    private String referredBy;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;
    @SerializedName("is_referral")
    private int isReferral;
    @SerializedName("is_approved")
    private int isApproved;
    @SerializedName("languages")
    private List<String> languages;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getPicture() {
        return picture;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferredBy() {
        return referredBy;
    }

    public String getWalletCurrencyCode() {
        return walletCurrencyCode;
    }

    public int getIsReferral() {
        return isReferral;
    }

    public int getIsApproved() {
        return isApproved;
    }

    public List<String> getLanguages() {
        return languages;
    }
}
