// Stand-in for Stripe Android's Stripe (stubs/): Stripe is billing, so it gets a plain stand-in.
// It charges nothing: every confirmation answers unpaid (status RequiresPaymentMethod), unless a
// test has called setNextPaymentStatusForTest.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.stripe.android.model.ConfirmPaymentIntentParams;
import com.stripe.android.model.PaymentIntent;
import com.stripe.android.model.StripeIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * confirmPayment records the request and, as the real SDK does through its own screen, answers
 * later on the main looper through the fragment's onActivityResult (PAYMENT_REQUEST_CODE, with the
 * outcome in the data). onPaymentResult reads that data and calls the callback's onSuccess with
 * the payment intent's status.
 */
public class Stripe {
    public static final int PAYMENT_REQUEST_CODE = 50000;
    private static final String EXTRA_STATUS = "com.stripe.android.payment_intent_status";

    /**
     * The status is static, so it goes to the next confirmation made by any Stripe instance and is
     * then cleared.
     */
    private static StripeIntent.Status nextStatusForTest;

    private final List<ConfirmPaymentIntentParams> confirmedPayments = new ArrayList<>();

    /**
     * A secret ("sk_") key is refused, as in the real SDK. Any other key, blank included, is taken:
     * the stand-in never contacts Stripe.
     */
    public Stripe(Context context, String publishableKey) {
        // A null key also passes this check, while the real SDK refuses a null or blank
        // publishable key with IllegalArgumentException.
        if (publishableKey != null && publishableKey.startsWith("sk_")) {
            throw new IllegalArgumentException("Invalid Publishable Key: You are using a secret key instead of a publishable one.");
        }
    }

    public void confirmPayment(final Fragment fragment, ConfirmPaymentIntentParams confirmPaymentIntentParams) {
        confirmedPayments.add(confirmPaymentIntentParams);
        StripeIntent.Status status = takeNextStatus();
        final Intent data = new Intent().putExtra(EXTRA_STATUS, status.name());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    fragment.onActivityResult(PAYMENT_REQUEST_CODE, Activity.RESULT_OK, data);
                }
            }
        });
    }

    /**
     * True when the result is a payment confirmation's; then the callback's onSuccess follows on
     * the main looper. False (and no call) for any other result.
     */
    public boolean onPaymentResult(int requestCode, Intent data, final ApiResultCallback<PaymentIntentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE || data == null || !data.hasExtra(EXTRA_STATUS)) {
            return false;
        }
        final PaymentIntentResult result = new PaymentIntentResult(
                new PaymentIntent(StripeIntent.Status.valueOf(data.getStringExtra(EXTRA_STATUS))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only onSuccess is ever called here, even for an unpaid RequiresPaymentMethod
                // outcome; the real SDK calls onError when it cannot get the result.
                callback.onSuccess(result);
            }
        });
        return true;
    }

    /** For tests: the confirmations asked of this instance, in order. */
    public List<ConfirmPaymentIntentParams> getConfirmedPayments() {
        return Collections.unmodifiableList(confirmedPayments);
    }

    /**
     * For tests only: the status the next confirmation answers with (for example Succeeded).
     * It is used once; later confirmations answer unpaid again.
     */
    public static synchronized void setNextPaymentStatusForTest(StripeIntent.Status status) {
        nextStatusForTest = status;
    }

    private static synchronized StripeIntent.Status takeNextStatus() {
        StripeIntent.Status status = nextStatusForTest != null
                ? nextStatusForTest : StripeIntent.Status.RequiresPaymentMethod;
        nextStatusForTest = null;
        return status;
    }
}
