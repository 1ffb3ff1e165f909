package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.driven.driver.R;

/**
 * The app's stored settings and session (SharedPreferences): the signed-in provider, the admin
 * contact, the server's settings, the provider's trip, and the user's switches.
 */
public class AppPreferences {

    private static final String PREFERENCES_NAME = "driver_preferences";

    private static final String SESSION_TOKEN = "session_token";
    private static final String PROVIDER_ID = "provider_id";
    private static final String FIRST_NAME = "first_name";
    private static final String LAST_NAME = "last_name";
    private static final String IS_REFERRAL = "is_referral";
    private static final String REFERRED_BY = "referred_by";
    private static final String REFERRAL_CODE = "referral_code";
    private static final String IS_APPROVED = "is_approved";
    private static final String ADMIN_EMAIL = "admin_email";
    private static final String ADMIN_PHONE = "admin_phone";
    private static final String IS_CALL_MASKING_ENABLED = "is_call_masking_enabled";
    private static final String GOOGLE_SERVER_KEY = "google_server_key";
    private static final String CURRENCY_CODE = "currency_code";
    private static final String DISTANCE_UNIT = "distance_unit";
    private static final String TRIP_ID = "trip_id";
    private static final String RUNNING_TRIP_ID = "running_trip_id";
    private static final String IS_HAVE_TRIP = "is_have_trip";
    private static final String IS_FROM_NOTIFICATION = "is_from_notification";
    private static final String IS_TRIP_RUNNING = "is_trip_running";
    private static final String TRIP_STATUS = "trip_status";
    private static final String LANGUAGE_CODE = "language_code";
    private static final String PUSH_NOTIFICATION_SOUND = "push_notification_sound";
    private static final String REQUEST_SOUND = "request_sound";
    private static final String PICK_UP_SOUND = "pick_up_sound";
    private static final String HEAT_MAP = "heat_map";

    private static final String DEFAULT_LANGUAGE_CODE = "en";

    private static AppPreferences appPreferences;

    private final Context context;
    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application (a new application, as in a new test, gets a new one).
     */
    public static synchronized AppPreferences getInstance(Context context) {
        Context applicationContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (appPreferences == null || appPreferences.context != applicationContext) {
            appPreferences = new AppPreferences(applicationContext);
        }
        return appPreferences;
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    // Session and provider

    public void putSessionToken(String sessionToken) {
        putString(SESSION_TOKEN, sessionToken);
    }

    public String getSessionToken() {
        return preferences.getString(SESSION_TOKEN, null);
    }

    public void putProviderId(String providerId) {
        putString(PROVIDER_ID, providerId);
    }

    public String getProviderId() {
        return preferences.getString(PROVIDER_ID, null);
    }

    public void putFirstName(String firstName) {
        putString(FIRST_NAME, firstName);
    }

    public String getFirstName() {
        return preferences.getString(FIRST_NAME, null);
    }

    public void putLastName(String lastName) {
        putString(LAST_NAME, lastName);
    }

    public String getLastName() {
        return preferences.getString(LAST_NAME, null);
    }

    /**
     * 0 while the referral step is not handled yet, 1 once a code was applied or skipped.
     */
    public void putIsReferral(int isReferral) {
        putInt(IS_REFERRAL, isReferral);
    }

    public int getIsReferral() {
        return preferences.getInt(IS_REFERRAL, 0);
    }

    public void putReferredBy(String referredBy) {
        putString(REFERRED_BY, referredBy);
    }

    public void setReferralCode(String referralCode) {
        putString(REFERRAL_CODE, referralCode);
    }

    public String getReferralCode() {
        return preferences.getString(REFERRAL_CODE, null);
    }

    public void putIsApproved(boolean isApproved) {
        putBoolean(IS_APPROVED, isApproved);
    }

    public boolean getIsApproved() {
        return preferences.getBoolean(IS_APPROVED, false);
    }

    public void putCurrencyCode(String currencyCode) {
        putString(CURRENCY_CODE, currencyCode);
    }

    public String getCurrencyCode() {
        return preferences.getString(CURRENCY_CODE, null);
    }

    /**
     * The distance unit text shown after prices; kilometres (unit_code_1) until one is stored.
     */
    public String getDistanceUnit() {
        return preferences.getString(DISTANCE_UNIT, context.getString(R.string.unit_code_1));
    }

    // Server settings

    public void putAdminEmail(String adminEmail) {
        putString(ADMIN_EMAIL, adminEmail);
    }

    public String getAdminEmail() {
        return preferences.getString(ADMIN_EMAIL, null);
    }

    public void putAdminPhone(String adminPhone) {
        putString(ADMIN_PHONE, adminPhone);
    }

    public String getAdminPhone() {
        return preferences.getString(ADMIN_PHONE, null);
    }

    /**
     * True when calls to the customer go through the server instead of the dialer.
     */
    public void putIsCallMaskingEnabled(boolean isCallMaskingEnabled) {
        putBoolean(IS_CALL_MASKING_ENABLED, isCallMaskingEnabled);
    }

    public boolean getIsCallMaskingEnabled() {
        return preferences.getBoolean(IS_CALL_MASKING_ENABLED, false);
    }

    public void putGoogleServerKey(String googleServerKey) {
        putString(GOOGLE_SERVER_KEY, googleServerKey);
    }

    public String getGoogleServerKey() {
        return preferences.getString(GOOGLE_SERVER_KEY, null);
    }

    // The provider's trip

    public void putTripId(String tripId) {
        putString(TRIP_ID, tripId);
    }

    /**
     * The provider's current trip id, "" when there is none.
     */
    public String getTripId() {
        String tripId = preferences.getString(TRIP_ID, "");
        return tripId != null ? tripId : "";
    }

    public void putRunningTripId(String runningTripId) {
        putString(RUNNING_TRIP_ID, runningTripId);
    }

    public String getRunningTripId() {
        String runningTripId = preferences.getString(RUNNING_TRIP_ID, "");
        return runningTripId != null ? runningTripId : "";
    }

    public void putIsHaveTrip(boolean isHaveTrip) {
        putBoolean(IS_HAVE_TRIP, isHaveTrip);
    }

    public boolean getIsHaveTrip() {
        return preferences.getBoolean(IS_HAVE_TRIP, false);
    }

    public void putIsFromNotification(boolean isFromNotification) {
        putBoolean(IS_FROM_NOTIFICATION, isFromNotification);
    }

    public boolean getIsFromNotification() {
        return preferences.getBoolean(IS_FROM_NOTIFICATION, false);
    }

    public void setTripRunning(boolean isTripRunning) {
        putBoolean(IS_TRIP_RUNNING, isTripRunning);
    }

    public void setTripStatus(int tripStatus) {
        putInt(TRIP_STATUS, tripStatus);
    }

    // App language and switches

    public void putLanguageCode(String languageCode) {
        putString(LANGUAGE_CODE, languageCode);
    }

    public String getLanguageCode() {
        return preferences.getString(LANGUAGE_CODE, DEFAULT_LANGUAGE_CODE);
    }

    public void setPushNotificationSoundOn(boolean isOn) {
        putBoolean(PUSH_NOTIFICATION_SOUND, isOn);
    }

    public boolean isPushNotificationSoundOn() {
        return preferences.getBoolean(PUSH_NOTIFICATION_SOUND, true);
    }

    public void setRequestSoundOn(boolean isOn) {
        putBoolean(REQUEST_SOUND, isOn);
    }

    public boolean isRequestSoundOn() {
        return preferences.getBoolean(REQUEST_SOUND, true);
    }

    public void setPickUpSoundOn(boolean isOn) {
        putBoolean(PICK_UP_SOUND, isOn);
    }

    public boolean isPickUpSoundOn() {
        return preferences.getBoolean(PICK_UP_SOUND, true);
    }

    public void setHeatMapOn(boolean isOn) {
        putBoolean(HEAT_MAP, isOn);
    }

    public boolean isHeatMapOn() {
        return preferences.getBoolean(HEAT_MAP, false);
    }
}
