/*
 * Gson-mapped driver profile. ApiResponseHelper.saveProviderData copies its fields into
 * AppPreferences and into the CurrentTrip singleton.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProviderData {
    @SerializedName("unit")
    private int unit;
    @SerializedName("_id")
    private String id;
    /**
     * saveProviderData stores this as the session token only when it is non-empty, so an empty
     * value keeps the earlier token.
     */
    @SerializedName("token")
    private String token;
    @SerializedName("referral_code")
    private String referralCode;
    @SerializedName("referred_by")
    private String referredBy;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;
    @SerializedName("is_referral")
    private int isReferral;
    /**
     * Compared with 1 when saved, so any other value, including 0 for a missing key, is stored as
     * not approved.
     */
    @SerializedName("is_approved")
    private int isApproved;
    /**
     * Null when the key is missing; CurrentTrip.setSpeakingLanguages then substitutes an empty
     * list.
     */
    @SerializedName("languages")
    private List<String> languages;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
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

    public int getUnit() {
        return unit;
    }
}
