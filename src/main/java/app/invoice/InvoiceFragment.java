/*
 * Shows the invoice for the current trip and drives its payment. onCreateView enqueues the invoice
 * request and onActivityCreated sets the currency format and toolbar. When the invoice arrives,
 * bindTrip fills the views and the trip's end and payment flags choose the next request:
 * submitTipAndPay for an unended trip, confirmCardPayment for an ended one with payment status 0.
 * Either may hand a Stripe confirmation to the activity, whose result returns in onActivityResult
 * and is checked with the server before the invoice is fetched again. requestPayment is the
 * fallback when no card confirmation happens or it does not succeed, and the toolbar's done icon
 * submits the invoice through finishInvoice.
 */
package app.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.InvoiceAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.driven.driver.R;
import com.jalnoria.eber.driver.PaymentActivity;
import com.jalnoria.eber.driver.components.MyFontTextView;
import com.jalnoria.eber.driver.components.MyFontTextViewMedium;
import com.jalnoria.eber.driver.models.datamodels.CityType;
import com.jalnoria.eber.driver.models.datamodels.Trip;
import com.jalnoria.eber.driver.models.responsemodels.CardsResponse;
import com.jalnoria.eber.driver.models.responsemodels.InvoiceResponse;
import com.jalnoria.eber.driver.models.responsemodels.IsSuccessResponse;
import com.jalnoria.eber.driver.models.responsemodels.PaymentResponse;
import com.jalnoria.eber.driver.models.singleton.CurrentTrip;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.PaymentIntentResult;
import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import androidx.appcompat.content.res.AppCompatResources;

import java.text.NumberFormat;

import api.ApiClient;
import parse.ApiResponseHelper;
import api.ApiService;

import utils.AppLog;
import utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceFragment extends BaseFragment {

    private ImageView paymentImageView;
    /**
     * Text fields filled by bindTrip; the total and its label start hidden in onActivityCreated
     * and are shown only once a trip has been bound.
     */
    private TextView paymentTypeView,
            invoiceNumberView, distanceView, tripTimeView,
            totalView, totalLabelView;
    /**
     * Currency format for the stored currency code, created in onActivityCreated; bindTrip and the
     * invoice rows read it, so it must be set before an invoice response is bound.
     */
    private NumberFormat numberFormat;
    private MyFontTextViewMedium tripTypeView;
    private MyFontTextView minFareView;
    private RecyclerView invoiceListView;
    /**
     * Display label for the trip's unit, recomputed on each bindTrip call and appended to the
     * distance text.
     */
    private String distanceUnit;

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invoice, container, false);
        // Hides any progress dialog already on screen, so the waiting dialog that fetchInvoice
        // opens next is the one shown.
        DialogUtils.hideCustomProgressDialog();
        // This only enqueues the request; its response callback reaches the view fields through
        // bindTrip, so all the findViewById assignments below must be done before that callback
        // runs.
        fetchInvoice();
        paymentImageView = view.findViewById(R.id.ivPaymentImage);
        paymentTypeView = view.findViewById(R.id.tvPaymentWith);
        invoiceNumberView = view.findViewById(R.id.tvInvoiceNumber);
        tripTypeView = view.findViewById(R.id.tvInvoiceTripType);
        minFareView = view.findViewById(R.id.tvInvoiceMinFareApplied);
        distanceView = view.findViewById(R.id.tvInvoiceDistance);
        tripTimeView = view.findViewById(R.id.tvInvoiceTripTime);
        totalView = view.findViewById(R.id.tvInvoiceTotal);
        totalLabelView = view.findViewById(R.id.tvTotalText);
        invoiceListView = view.findViewById(R.id.rcvInvoice);
        return view;
    }

    /**
     * Copies one invoice response into the views and into the shared trip state, then builds the
     * invoice rows; it runs on every fetchInvoice pass, so repeated calls overwrite the previous
     * values.
     */
    private void bindTrip(Trip trip, CityType cityType) {
        distanceUnit = DialogUtils.getDistanceUnit(activity,trip.getUnit());
        // The minimum-fare note is shown only when the minimum fare was used and the trip type is
        // 0; in every other case its visibility is left as the layout set it.
        if (trip.getIsMinFareUsed() == 1 && trip.getTripType() == 0) {
            minFareView.setVisibility(View.VISIBLE);
            // A null scheduled start time selects the city type's regular minimum fare, a non-null
            // one its future-trip minimum fare. E.g. a min fare of 5 with a US-dollar format gives
            // start_min_fare + " $5.00 " + text_applied.
            if (trip.getServerStartTimeForSchedule() == null) {
                minFareView.setText(activity.getResources().getString(R.string.start_min_fare) + " "
                        + numberFormat.format(cityType.getMinFare()) + " " + activity.getResources().getString(R.string.text_applied));
            } else {
                minFareView.setText(activity.getResources().getString(R.string.start_min_fare) + " " + numberFormat.format(cityType.getMinFareForFutureTrip()) + " " + activity.getResources().getString(R.string.text_applied));
            }
        }

        // Copies the rider's name onto the activity's currentTrip object, so code holding that
        // object sees the invoice's values.
        activity.currentTrip.setUserFirstName(trip.getUserFirstName());
        activity.currentTrip.setUserLastName(trip.getUserLastName());
        // payment mode 1 is cash
        if (trip.getPaymentMode() == 1) {
            paymentImageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.cash));
            paymentTypeView.setText(activity.getResources().getString(R.string.text_payment_with_cash));
        } else {
            paymentImageView.setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.card));
            paymentTypeView.setText(activity.getResources().getString(R.string.text_payment_with_card));
        }

        invoiceNumberView.setText(trip.getInvoiceNumber());
        // Distance goes through the shared decimal format, then a space and the unit label; e.g.
        // 3.5 with a label of km reads "3.5 km" if the format keeps one decimal.
        distanceView.setText(ApiResponseHelper.getInstance().decimalFormat
                .format(trip.getTotalDistance()) + " " + distanceUnit);

        // Total time is printed as received, followed by the minutes label; e.g. 12 becomes "12 "
        // plus text_unit_mins.
        tripTimeView.setText(trip.getTotalTime() + " " + activity.getResources().getString(R.string.text_unit_mins));
        totalView.setText(numberFormat.format(trip.getTotal()));
        totalView.setVisibility(View.VISIBLE);
        totalLabelView.setVisibility(View.VISIBLE);

        // Time, distance and unit are also stored in the CurrentTrip singleton alongside the name
        // set on activity.currentTrip above.
        CurrentTrip.getInstance().setTime(trip.getTotalTime());
        CurrentTrip.getInstance().setDistance(trip.getTotalDistance());
        CurrentTrip.getInstance().setUnit(trip.getUnit());

        // Types 11, 12 and 13 get the airport, zone and city labels; any other type shows the
        // fixed-price label only when isFixedFare is true and hides the label otherwise.
        switch (trip.getTripType()) {
            case 11:
                tripTypeView.setVisibility(View.VISIBLE);
                tripTypeView.setText(activity.getResources().getString(R.string.text_airport_trip));
                break;
            case 12:
                tripTypeView.setVisibility(View.VISIBLE);
                tripTypeView.setText(activity.getResources().getString(R.string.text_zone_trip));
                break;
            case 13:
                tripTypeView.setVisibility(View.VISIBLE);
                tripTypeView.setText(activity.getResources().getString(R.string.text_city_trip));
                break;
            default:
                if (trip.isFixedFare()) {
                    tripTypeView.setVisibility(View.VISIBLE);
                    tripTypeView.setText(activity.getResources().getString(R.string.text_fixed_price));

                } else {
                    tripTypeView.setVisibility(View.GONE);
                }
                break;

        }

        // Rows come from parseContent using the same trip, city type and currency format; the null
        // check skips the list when the layout has no rcvInvoice.
        if (invoiceListView != null) {
            InvoiceAdapter adapter = new InvoiceAdapter(activity.parseContent.buildInvoiceItems(activity, trip, cityType, numberFormat));
            invoiceListView.setAdapter(adapter);
        }
    }

    /**
     * Runs after onCreateView, so the view fields are already assigned; it prepares the number
     * format and toolbar before any invoice is bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        numberFormat = activity.currencyHelper.getCurrencyFormat(activity.preferenceHelper.getCurrencyCode());
        // The total stays hidden until bindTrip has a value to show.
        totalLabelView.setVisibility(View.GONE);
        totalView.setVisibility(View.GONE);
        activity.setToolbarStyle(false, R.color.color_white, 0);
        activity.setListener(null);
        // Clears the running flag and resets the stored trip status to 0 while the invoice is on
        // screen.
        activity.preferenceHelper.setTripRunning(false);
        activity.preferenceHelper.setTripStatus(0);
        activity.setToolbarTitle(activity.getResources().getString(R.string.text_invoice));
        // The done icon is the only trigger for finishInvoice in this fragment; it submits the
        // invoice and closes it on success.
        activity.setToolbarRightIcon(AppCompatResources.getDrawable(activity, R.drawable.ic_done_black_24dp), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishInvoice();
            }
        });
        invoiceListView.setLayoutManager(new LinearLayoutManager(activity));
        invoiceListView.setNestedScrollingEnabled(false);
    }

    /**
     * Asks the server for a Stripe payment intent for the trip (type 11, with the provider id sent
     * as user_id) and confirms it on the device when a payment method comes back. fetchInvoice
     * calls it for an ended trip whose payment status is 0.
     */
    private void confirmCardPayment() {
        DialogUtils.showCustomProgressDialog(activity, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("trip_id", activity.preferenceHelper.getTripId());
            jsonObject.put("user_id", activity.preferenceHelper.getProviderId());
            jsonObject.put("token", activity.preferenceHelper.getSessionToken());

            Call<CardsResponse> paymentIntentCall = ApiClient.getClient().create(ApiService.class)
                    .getPaymentIntent(ApiClient.makeJsonRequestBody(jsonObject));
            paymentIntentCall.enqueue(new Callback<CardsResponse>() {
                @Override
                public void onFailure(Call<CardsResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    // A network failure hides the dialog and logs; no fallback payment is tried.
                    AppLog.handleThrowable(PaymentActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<CardsResponse> call, Response<CardsResponse> res) {
                    if (activity.parseContent.isSuccessful(res)) {
                        // A failed or error-bearing reply falls back to requestPayment; the dialog
                        // is hidden first, but requestPayment shows it again at once.
                        if (!res.body().isSuccess() || !TextUtils.isEmpty(res.body().getError())) {
                            DialogUtils.hideCustomProgressDialog();
                            requestPayment();
                        } else if (!TextUtils.isEmpty(res.body().getPaymentMethod())) {
                            // With a saved payment method, its id and the client secret go to
                            // Stripe; the dialog stays up and the outcome arrives through
                            // onActivityResult.
                            ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(res.body().getPaymentMethod(), res.body().getClientSecret());
                            activity.stripe.confirmPayment(InvoiceFragment.this, confirmParams);
                        } else {
                            // No payment method: fall back to requestPayment, which re-shows the
                            // dialog itself.
                            requestPayment();
                        }

                        // The error text is toasted regardless of the branch above, so a reply
                        // carrying an error both shows it and triggers requestPayment.
                        if (!TextUtils.isEmpty(res.body().getError())) {
                            DialogUtils.showToast(res.body().getError(),activity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent and only the exception is logged.
            AppLog.handleException(InvoiceFragment.class.getSimpleName(),e);
        }
    }


    /**
     * Asks the server to charge the trip directly, sending the same fields as confirmCardPayment;
     * it is the fallback when card confirmation cannot start or Stripe reports a status other than
     * Succeeded. It only hides the dialog and toasts an error code; it does not fetch the invoice
     * again.
     */
    private void requestPayment() {
        DialogUtils.showCustomProgressDialog(activity, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("trip_id", activity.preferenceHelper.getTripId());
            jsonObject.put("user_id", activity.preferenceHelper.getProviderId());
            jsonObject.put("token", activity.preferenceHelper.getSessionToken());
            Call<PaymentResponse> requestPaymentCall = ApiClient.getClient().create(ApiService.class)
                    .requestPayment(ApiClient.makeJsonRequestBody(jsonObject));
            requestPaymentCall.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(PaymentActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> res) {
                    if (activity.parseContent.isSuccessful(res)) {
                        DialogUtils.hideCustomProgressDialog();
                        if (!res.body().isSuccess()) {
                            // A rejected charge shows the server's error code as a toast.
                            DialogUtils.showErrorToast(res.body().getErrorCode(),activity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.handleException(InvoiceFragment.class.getSimpleName(),e);
        }
    }

    /**
     * Loads the trip's invoice, binds it, and picks the next payment step from the trip's flags.
     * onCreateView starts it, and submitTipAndPay (reply without a payment method) and
     * checkPaymentResult (verified success) call it again, so each pass rebinds the views with
     * fresh data.
     */
    private void fetchInvoice() {
        DialogUtils.showCustomProgressDialog(activity, activity.getResources().getString(R.string.msg_waiting_for_invoice),
                false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.preferenceHelper.getTripId());
            jsonObject.put("token", activity.preferenceHelper.getSessionToken());
            // This endpoint takes the id as provider_id, while the payment calls send the same
            // value as user_id.
            jsonObject.put("provider_id", activity.preferenceHelper.getProviderId());
            Call<InvoiceResponse> invoiceCall = ApiClient.getClient().create(ApiService.class)
                    .getInvoice(ApiClient.makeJsonRequestBody(jsonObject));
            invoiceCall.enqueue(new Callback<InvoiceResponse>() {
                @Override
                public void onFailure(Call<InvoiceResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(InvoiceFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<InvoiceResponse> call, Response<InvoiceResponse> res) {

                    if (ApiResponseHelper.getInstance().isSuccessful(res)) {
                        if (res.body().isSuccess()) {
                            Trip trip = res.body().getTrip();
                            // The waiting dialog is hidden before binding; a payment call started
                            // below opens its own.
                            DialogUtils.hideCustomProgressDialog();
                            bindTrip(trip, res.body().getTripService());
                            // An isTripEnd of 0 sends the trip to submitTipAndPay; otherwise a
                            // payment status of 0 sends it to confirmCardPayment, and any other
                            // status makes no further call.
                            if (trip.getIsTripEnd() == 0) {
                                submitTipAndPay();
                            } else {
                                if (trip.getPaymentStatus() == 0) {
                                    confirmCardPayment();
                                }
                            }
                        } else {
                            DialogUtils.hideCustomProgressDialog();
                            DialogUtils.showErrorToast(res.body().getErrorCode(),activity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("invoice_fragment",e);
        }
    }


    /**
     * Pays the trip with a tip of 0. A successful reply without a payment method leads to a fresh
     * fetchInvoice; one with a method id and client secret is handed to Stripe for confirmation.
     */
    private void submitTipAndPay() {
        DialogUtils.showCustomProgressDialog(activity, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("provider_id", activity.preferenceHelper.getProviderId());
            jsonObject.put("token", activity.preferenceHelper.getSessionToken());
            jsonObject.put("trip_id", activity.preferenceHelper.getTripId());
            // The tip is a fixed 0 here.
            jsonObject.put("tip_amount", 0);
            Call<PaymentResponse> payTripCall = ApiClient.getClient().create(ApiService.class)
                    .payTripPayment(ApiClient.makeJsonRequestBody(jsonObject));
            payTripCall.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(TimerActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<PaymentResponse> call,
                              Response<PaymentResponse> res) {
                    if (ApiResponseHelper.getInstance().isSuccessful(res)) {
                        if (res.body().isSuccess()) {
                            if (TextUtils.isEmpty(res.body().getPaymentMethod())) {
                                DialogUtils.hideCustomProgressDialog();
                                // The dialog is hidden and the invoice fetched again, so the
                                // refreshed trip flags decide whether any further payment call is
                                // made.
                                fetchInvoice();
                            } else {
                                ConfirmPaymentIntentParams confirmParams = ConfirmPaymentIntentParams.createWithPaymentMethodId(res.body().getPaymentMethod(), res.body().getClientSecret());
                                // The dialog stays up while Stripe confirms; onActivityResult
                                // hides it or replaces it.
                                activity.stripe.confirmPayment(InvoiceFragment.this, confirmParams);
                            }

                        } else {
                            DialogUtils.hideCustomProgressDialog();
                            DialogUtils.showErrorToast(res.body().getErrorCode(),activity);
                        }

                        // As in confirmCardPayment, the error text is toasted on top of whichever
                        // branch ran.
                        if (!TextUtils.isEmpty(res.body().getError())) {
                            DialogUtils.showToast(res.body().getError(),activity);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("MainDrawerActivity",e);
        }

    }


    /**
     * Receives the result of a Stripe confirmation started by confirmCardPayment or
     * submitTipAndPay; Stripe decides from requestCode whether this is a payment result it handles
     * and decodes it from data.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activity.stripe.onPaymentResult(requestCode, data, new ApiResultCallback<PaymentIntentResult>() {
            @Override
            public void onSuccess(PaymentIntentResult result) {
                PaymentIntent paymentIntent = result.getIntent();
                StripeIntent.Status status = paymentIntent.getStatus();
                Log.d("invoice_fragment", status + "");
                // Only Succeeded goes on to server verification; any other status, such as
                // canceled or requiring action, falls back to requestPayment and shows the cancel
                // toast.
                if (status == StripeIntent.Status.Succeeded) {
                    DialogUtils.hideCustomProgressDialog();
                    checkPaymentResult();
                } else {
                    requestPayment();
                    DialogUtils.showToast(getString(R.string.error_payment_cancel),activity);
                }
            }

            @Override
            public void onError(Exception e) {
                // On a Stripe error the dialog left up by the confirm call is hidden and the
                // exception message shown.
                DialogUtils.hideCustomProgressDialog();
                DialogUtils.showToast(e.getMessage(), activity);
            }
        });
    }

    /**
     * Called after Stripe reports Succeeded: asks the server to verify the trip's payment, then
     * fetches the invoice again so the views and flags reflect the server's state.
     */
    private void checkPaymentResult() {
        DialogUtils.showCustomProgressDialog(activity, "", false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", 11);
            jsonObject.put("trip_id", activity.preferenceHelper.getTripId());
            jsonObject.put("user_id", activity.preferenceHelper.getProviderId());
            jsonObject.put("token", activity.preferenceHelper.getSessionToken());
            Call<PaymentResponse> checkPaymentStatusCall = ApiClient.getClient().create(ApiService.class)
                    .checkPaymentStatus(ApiClient.makeJsonRequestBody(jsonObject));
            checkPaymentStatusCall.enqueue(new Callback<PaymentResponse>() {
                @Override
                public void onFailure(Call<PaymentResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(PaymentActivity.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> res) {
                    if (activity.parseContent.isSuccessful(res)) {
                        if (!res.body().isSuccess()) {
                            DialogUtils.hideCustomProgressDialog();
                            DialogUtils.showErrorToast(res.body().getErrorCode(),activity);
                        } else {
                            DialogUtils.hideCustomProgressDialog();
                            // If the refreshed trip is ended with a nonzero payment status,
                            // fetchInvoice makes no further payment call.
                            fetchInvoice();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            AppLog.handleException(InvoiceFragment.class.getSimpleName(),e);
        }
    }


    /**
     * Submits the shown invoice when the toolbar's done icon is tapped and closes the invoice
     * screen when the server accepts it.
     */
    private void finishInvoice() {
        DialogUtils.showCustomProgressDialog(activity, activity.getResources().getString(R.string.msg_waiting_for_invoice),
                false, null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("trip_id", activity.preferenceHelper.getTripId());
            jsonObject.put("token", activity.preferenceHelper.getSessionToken());
            jsonObject.put("provider_id", activity.preferenceHelper.getProviderId());
            Call<IsSuccessResponse> invoiceCall = ApiClient.getClient().create(ApiService.class)
                    .submitInvoice(ApiClient.makeJsonRequestBody(jsonObject));
            invoiceCall.enqueue(new Callback<IsSuccessResponse>() {
                @Override
                public void onFailure(Call<IsSuccessResponse> call, Throwable t) {
                    DialogUtils.hideCustomProgressDialog();
                    AppLog.handleThrowable(InvoiceFragment.class.getSimpleName(), t);
                }

                @Override
                public void onResponse(Call<IsSuccessResponse> call, Response<IsSuccessResponse> res) {

                    if (ApiResponseHelper.getInstance().isSuccessful(res)) {
                        DialogUtils.hideCustomProgressDialog();
                        if (res.body().isSuccess()) {
                            // The response can arrive after the fragment has been removed, so
                            // closeInvoice runs only while it is still added to its activity.
                            if (isAdded())
                                activity.closeInvoice();
                        } else {
                            // A rejected submit leaves the invoice open and shows the error code.
                            DialogUtils.showErrorToast(res.body().getErrorCode(),activity);
                        }

                    }
                }
            });
        } catch (JSONException e) {
            AppLog.handleException("invoice_fragment",e);
        }
    }
}
