/*
 * Keeps the driver's session, profile, settings and trip flags in one private SharedPreferences
 * file, behind a single shared instance tied to the application context. Each typed setter goes
 * through a private helper that writes with apply. Each getter reads its key with a fixed default,
 * so a missing key never fails. Callers must go through getInstance, which replaces the instance
 * whenever it is handed a different application context.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.driven.driver.R;

public class AppPreferences {

    /**
     * Shared instance. It is replaced, not reused, when getInstance sees a different application
     * context.
     */
    private static AppPreferences appPreferences;

    /**
     * Kept so that getInstance can compare contexts and getDistanceUnit can read a string
     * resource.
     */
    private final Context context;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.context = context;
        // Every key below lives in this one app-private file.
        preferences = context.getSharedPreferences("driver_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized AppPreferences getInstance(Context context) {
        // Prefers the application context so that no activity is held past its life. It falls back
        // to the given context where getApplicationContext returns null.
        Context applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // Identity comparison: any other context object yields a fresh instance that opens the
        // same file name.
        if (appPreferences == null || appPreferences.context != applicationContext) {
            appPreferences = new AppPreferences(applicationContext);
        }
        return appPreferences;
    }

    /**
     * apply writes to disk in the background but updates the in-memory copy at once, so a getter
     * called right after a setter already sees the new value.
     */
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putSessionToken(String sessionToken) {
        putString("session_token", sessionToken);
    }

    public String getSessionToken() {
        return preferences.getString("session_token", null);
    }

    public void putProviderId(String providerId) {
        putString("provider_id", providerId);
    }

    public String getProviderId() {
        return preferences.getString("provider_id", null);
    }

    /**
     * Stored as an int that defaults to 0 when unset. The tests expect 1 once the referral step
     * has been submitted or skipped.
     */
    public void putIsReferral(int isReferral) {
        putInt("is_referral", isReferral);
    }

    public int getIsReferral() {
        return preferences.getInt("is_referral", 0);
    }

    public void putReferredBy(String referredBy) {
        putString("referred_by", referredBy);
    }

    public void setReferralCode(String referralCode) {
        putString("referral_code", referralCode);
    }

    public String getReferralCode() {
        return preferences.getString("referral_code", null);
    }

    public void putIsApproved(boolean isApproved) {
        putBoolean("is_approved", isApproved);
    }

    public boolean getIsApproved() {
        return preferences.getBoolean("is_approved", false);
    }

    public void putCurrencyCode(String currencyCode) {
        putString("currency_code", currencyCode);
    }

    public String getCurrencyCode() {
        return preferences.getString("currency_code", null);
    }

    public void putDistanceUnit(String distanceUnit) {
        putString("distance_unit", distanceUnit);
    }

    public String getDistanceUnit() {
        // An unset unit falls back to the unit_code_1 string. DialogUtils.getDistanceUnit returns
        // that same resource for any unit other than 0.
        return preferences.getString("distance_unit", context.getString(R.string.unit_code_1));
    }

    public void putAdminEmail(String adminEmail) {
        putString("admin_email", adminEmail);
    }

    public String getAdminEmail() {
        return preferences.getString("admin_email", null);
    }

    public void putAdminPhone(String adminPhone) {
        putString("admin_phone", adminPhone);
    }

    public String getAdminPhone() {
        return preferences.getString("admin_phone", null);
    }

    public void putIsCallMaskingEnabled(boolean isCallMaskingEnabled) {
        putBoolean("is_call_masking_enabled", isCallMaskingEnabled);
    }

    public boolean getIsCallMaskingEnabled() {
        return preferences.getBoolean("is_call_masking_enabled", false);
    }

    public void putGoogleServerKey(String googleServerKey) {
        putString("google_server_key", googleServerKey);
    }

    public String getGoogleServerKey() {
        return preferences.getString("google_server_key", null);
    }

    public void putTripId(String tripId) {
        putString("trip_id", tripId);
    }

    public String getTripId() {
        // Defaults to an empty string and maps a null back to empty, so callers can test for
        // emptiness without a null check.
        String tripId = preferences.getString("trip_id", "");
        return tripId != null ? tripId : "";
    }

    public void putIsHaveTrip(boolean isHaveTrip) {
        putBoolean("is_have_trip", isHaveTrip);
    }

    public boolean getIsHaveTrip() {
        return preferences.getBoolean("is_have_trip", false);
    }

    public void putIsFromNotification(boolean isFromNotification) {
        putBoolean("is_from_notification", isFromNotification);
    }

    public boolean getIsFromNotification() {
        return preferences.getBoolean("is_from_notification", false);
    }

    public void setTripRunning(boolean isTripRunning) {
        putBoolean("is_trip_running", isTripRunning);
    }

    public void setTripStatus(int tripStatus) {
        putInt("trip_status", tripStatus);
    }

    public void putLanguageCode(String languageCode) {
        putString("language_code", languageCode);
    }

    public String getLanguageCode() {
        // Falls back to en when no language has been chosen.
        return preferences.getString("language_code", "en");
    }

    public void setPushNotificationSoundOn(boolean isOn) {
        putBoolean("push_notification_sound", isOn);
    }

    /**
     * The three sound settings default to on, while the heat map defaults to off.
     */
    public boolean isPushNotificationSoundOn() {
        return preferences.getBoolean("push_notification_sound", true);
    }

    public void setRequestSoundOn(boolean isOn) {
        putBoolean("request_sound", isOn);
    }

    public boolean isRequestSoundOn() {
        return preferences.getBoolean("request_sound", true);
    }

    public void setPickUpSoundOn(boolean isOn) {
        putBoolean("pick_up_sound", isOn);
    }

    public boolean isPickUpSoundOn() {
        return preferences.getBoolean("pick_up_sound", true);
    }

    public void setHeatMapOn(boolean isOn) {
        putBoolean("heat_map", isOn);
    }

    public boolean isHeatMapOn() {
        return preferences.getBoolean("heat_map", false);
    }
}
