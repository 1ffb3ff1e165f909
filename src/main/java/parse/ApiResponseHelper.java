/*
 * Interprets server and distance-matrix replies and saves what they carry. saveSettings is the
 * main entry: it writes admin settings to AppPreferences, then the provider data and the current
 * trip state, and finally asks a BaseActivity context to recheck approval. Trip state goes to both
 * AppPreferences and the CurrentTrip singleton through saveTripState. buildInvoiceItems turns a
 * Trip and its CityType rates into display rows. setContext must run before any save, because the
 * save methods read the stored context.
 */
package parse;

import android.content.Context;
import android.text.TextUtils;

import com.driven.driver.R;
import com.jalnoria.eber.driver.BaseActivity;
import com.jalnoria.eber.driver.models.datamodels.AdminSettings;
import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Invoice;
import com.jalnoria.eber.driver.models.datamodels.ProviderData;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.responsemodels.SettingsDetailsResponse;
import com.jalnoria.eber.driver.models.responsemodels.TripsResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Response;
import utils.AppLog;
import utils.AppPreferences;
import utils.DialogUtils;

public class ApiResponseHelper {

    private static final String TAG = ApiResponseHelper.class.getSimpleName();

    /**
     * Created lazily in the synchronized getInstance, so the process has one instance.
     */
    private static ApiResponseHelper apiResponseHelper;

    /**
     * Matches ISO timestamps with milliseconds and a literal Z. The constructor sets its zone to
     * UTC, so times are read as UTC rather than device-local time.
     */
    public final SimpleDateFormat webFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    /**
     * SimpleDateFormat keeps mutable parsing state, so these shared public formatters need calls
     * from one thread at a time.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public final SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.US);
    public final SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
    public final SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM", Locale.US);
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.US);

    /**
     * US symbols force a dot as the decimal separator on any device locale. The 0.00 pattern
     * always prints two decimals, so 5 becomes 5.00 and 1.234 becomes 1.23.
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    public final DecimalFormat distanceFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * The 0 pattern drops the fraction after rounding, so 12.6 prints as 13.
     */
    public final DecimalFormat durationFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Prints one decimal, so a rating of 4.26 prints as 4.3.
     */
    public final DecimalFormat ratingFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Read by the save methods. When it is a BaseActivity, saveSettings also triggers the approval
     * recheck.
     */
    private Context context;

    private ApiResponseHelper() {
        webFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * synchronized so that two threads calling at the same time cannot create two instances.
     */
    public static synchronized ApiResponseHelper getInstance() {
        if (apiResponseHelper == null) {
            apiResponseHelper = new ApiResponseHelper();
        }
        return apiResponseHelper;
    }

    /**
     * Must run before saveSettings or saveProviderData, which return early when no context is
     * stored.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Accepts a reply only when it exists, has a 2xx status and has a non-null body. Otherwise it
     * logs the reason and returns false; for example, a 200 reply with a null body logs the code
     * and message followed by ", no body".
     */
    public boolean isSuccessful(Response<?> response) {
        if (response != null && response.isSuccessful() && response.body() != null) {
            return true;
        }
        AppLog.log(TAG, response == null ? "no response" : "HTTP " + response.code() + " " + response.message()
                + (response.body() == null ? ", no body" : ""));
        return false;
    }

    public void saveSettings(SettingsDetailsResponse settingsDetailsResponse) {
        // Both guards return before anything is written, so a missing context skips the whole save
        // with only a log line.
        if (settingsDetailsResponse == null || context == null) {
            AppLog.log(TAG, "saveSettings: nothing to save or no context");
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance(context);
        AdminSettings adminSettings = settingsDetailsResponse.getAdminSettings();
        // Admin values are written only when present; otherwise the values stored earlier remain.
        if (adminSettings != null) {
            preferences.putAdminEmail(adminSettings.getAdminEmail());
            preferences.putAdminPhone(adminSettings.getAdminPhone());
            preferences.putIsCallMaskingEnabled(adminSettings.isProviderCallMasking());
            preferences.putGoogleServerKey(adminSettings.getAndroidProviderGoogleKey());
        }
        // Trip state is saved only together with provider data. A reply without provider data
        // leaves the stored trip alone, while one with provider data but no trip clears it through
        // saveTripDetail.
        if (settingsDetailsResponse.getProviderData() != null) {
            saveProviderData(settingsDetailsResponse.getProviderData());
            saveTripDetail(settingsDetailsResponse.getTripsResponse());
        }
        // Runs after all preferences are written, so the activity sees the updated values; other
        // context types skip this step.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).checkApprovalStatus();
        }
    }

    public void saveProviderData(ProviderData providerData) {
        if (providerData == null || context == null) {
            return;
        }
        AppPreferences preferences = AppPreferences.getInstance(context);
        preferences.putProviderId(providerData.getId());
        // An empty token keeps the previous session token instead of erasing it.
        if (!TextUtils.isEmpty(providerData.getToken())) {
            preferences.putSessionToken(providerData.getToken());
        }
        preferences.setReferralCode(providerData.getReferralCode());
        preferences.putReferredBy(providerData.getReferredBy());
        preferences.putIsReferral(providerData.getIsReferral());
        // Only exactly 1 counts as approved; 0, 2 or a missing key all store false.
        preferences.putIsApproved(providerData.getIsApproved() == 1);
        // The currency code is likewise kept when the reply leaves it empty.
        if (!TextUtils.isEmpty(providerData.getWalletCurrencyCode())) {
            preferences.putCurrencyCode(providerData.getWalletCurrencyCode());
        }
        preferences.putDistanceUnit(DialogUtils.getDistanceUnit(context, providerData.getUnit()));
        // A null language list becomes an empty list inside setSpeakingLanguages.
        CurrentTrip.getInstance().setSpeakingLanguages(providerData.getLanguages());
    }

    private void saveTripDetail(TripsResponse tripsResponse) {
        // A null reply or an empty tripId both count as no trip, which resets the stored state to
        // an empty id with every flag 0.
        boolean haveTrip = tripsResponse != null && !TextUtils.isEmpty(tripsResponse.getTripId());
        saveTripState(haveTrip ? tripsResponse.getTripId() : "", haveTrip ? tripsResponse.getIsProviderAccepted() : 0,
                haveTrip ? tripsResponse.getIsTripEnd() : 0, haveTrip ? tripsResponse.getIsProviderStatus() : 0);
    }

    /**
     * Writes the trip id, and a have-trip flag derived from it, to preferences. It copies the
     * three flags into CurrentTrip and always clears the canceled flag. tripId must not be null
     * because isEmpty is called on it, and unlike the other save methods this one does not check
     * the context first.
     */
    public void saveTripState(String tripId, int isProviderAccepted, int isTripEnd, int isProviderStatus) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        CurrentTrip currentTrip = CurrentTrip.getInstance();
        preferences.putTripId(tripId);
        preferences.putIsHaveTrip(!tripId.isEmpty());
        currentTrip.setIsProviderAccepted(isProviderAccepted);
        currentTrip.setIsTripEnd(isTripEnd);
        currentTrip.setIsProviderStatus(isProviderStatus);
        currentTrip.setIsTripCanceled(0);
    }

    /**
     * Reads the first element of the first row of a distance-matrix reply and returns its distance
     * and duration values as strings under the keys distance and duration. For example, an element
     * with distance value 1520 and duration value 300 yields distance 1520 and duration 300. It
     * returns null for null input, any status other than OK, or malformed JSON.
     */
    public HashMap<String, String> parseDistanceMatrix(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The top-level status must be exactly OK; a missing status reads as an empty string
            // and also fails.
            if (!"OK".equals(jsonObject.optString("status"))) {
                AppLog.log(TAG, "distance matrix status " + jsonObject.optString("status"));
                return null;
            }
            JSONArray rows = jsonObject.getJSONArray("rows");
            // Only origin 0 to destination 0 is read. An empty rows or elements array throws
            // JSONException, which the catch below turns into null.
            JSONObject element = rows.getJSONObject(0).getJSONArray("elements").getJSONObject(0);
            if (!"OK".equals(element.optString("status"))) {
                AppLog.log(TAG, "distance matrix element status " + element.optString("status"));
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            // Values keep the reply's own units and are not converted here.
            map.put("distance", String.valueOf(element.getJSONObject("distance").getLong("value")));
            map.put("duration", String.valueOf(element.getJSONObject("duration").getLong("value")));
            return map;
        } catch (JSONException e) {
            AppLog.handleException(TAG, e);
            return null;
        }
    }

    /**
     * Builds ordered invoice rows from a Trip's amounts and the CityType rates. Each row has a
     * localized title, a subtitle showing the applied rate, and the amount formatted by
     * numberFormat. addInvoiceItem drops rows whose amount is exactly 0, so a trip with no surge
     * fee has no surge row.
     */
    public ArrayList<Invoice> buildInvoiceItems(Context context, Trip trip, CityType cityType,
                                                NumberFormat numberFormat) {
        ArrayList<Invoice> invoices = new ArrayList<>();
        // The same unit label fills the base price and distance cost subtitles; a base price
        // distance of 2 goes into text_for_first as 2.00 with this label.
        String unit = DialogUtils.getDistanceUnit(context, trip.getUnit());
        addInvoiceItem(invoices, context.getString(R.string.text_base_price),
                context.getString(R.string.text_for_first, decimalFormat.format(cityType.getBasePriceDistance()), unit),
                trip.getBaseDistanceCost(), numberFormat);
        addInvoiceItem(invoices, context.getString(R.string.text_distance_cost),
                numberFormat.format(cityType.getPricePerUnitDistance()) + "/" + unit,
                trip.getDistanceCost(), numberFormat);
        // The time rate uses numberFormat, like the distance rate, while base distance, surge and
        // tax use the fixed two-decimal decimalFormat.
        addInvoiceItem(invoices, context.getString(R.string.text_time_cost),
                numberFormat.format(cityType.getPriceForTotalTime()) + context.getString(R.string.text_unit_per_min),
                trip.getTimeCost(), numberFormat);
        // Rows with an empty subtitle carry only a title and an amount.
        addInvoiceItem(invoices, context.getString(R.string.text_waiting_time_cost), "",
                trip.getWaitingTimeCost(), numberFormat);
        addInvoiceItem(invoices, context.getString(R.string.text_surge_price),
                "x" + decimalFormat.format(cityType.getSurgeMultiplier()), trip.getSurgeFee(), numberFormat);
        addInvoiceItem(invoices, context.getString(R.string.text_tax),
                decimalFormat.format(cityType.getTax()) + "%", trip.getTaxFee(), numberFormat);
        addInvoiceItem(invoices, context.getString(R.string.text_tip), "", trip.getTipAmount(), numberFormat);
        addInvoiceItem(invoices, context.getString(R.string.text_toll), "", trip.getTollAmount(), numberFormat);
        // Promo and referral amounts are negated, so a promo of 3 is formatted as -3 and reads as
        // a deduction; an amount of 0 still drops out.
        addInvoiceItem(invoices, context.getString(R.string.text_promo_bonus), "",
                -trip.getPromoPayment(), numberFormat);
        addInvoiceItem(invoices, context.getString(R.string.text_referral_bonus), "",
                -trip.getReferralPayment(), numberFormat);
        return invoices;
    }

    private void addInvoiceItem(ArrayList<Invoice> invoices, String title, String subTitle,
                                double amount, NumberFormat numberFormat) {
        // An exact comparison with 0, so a tiny non-zero amount such as 0.001 still adds a row.
        if (amount != 0) {
            invoices.add(new Invoice(title, subTitle, numberFormat.format(amount)));
        }
    }
}
