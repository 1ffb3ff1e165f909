/*
 * Holds admin settings that Gson reads from JSON, with each field filled from the snake_case key
 * named in its SerializedName. The class exposes only getters and never changes the values after
 * parsing.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class AdminSettings {
    @SerializedName("android_provider_app_version_code")
    private String androidProviderAppVersionCode;
    @SerializedName("is_android_provider_app_force_update")
    private boolean androidProviderAppForceUpdate;
    @SerializedName("admin_email")
    private String adminEmail;
    @SerializedName("admin_phone")
    private String adminPhone;
    @SerializedName("is_provider_call_masking")
    private boolean providerCallMasking;
    @SerializedName("android_provider_google_key")
    private String androidProviderGoogleKey;

    public String getAndroidProviderAppVersionCode() {
        return androidProviderAppVersionCode;
    }

    public boolean isAndroidProviderAppForceUpdate() {
        return androidProviderAppForceUpdate;
    }

    public String getAdminEmail() {
        return adminEmail;
    }

    public String getAdminPhone() {
        return adminPhone;
    }

    public boolean isProviderCallMasking() {
        return providerCallMasking;
    }

    public String getAndroidProviderGoogleKey() {
        return androidProviderGoogleKey;
    }
}
