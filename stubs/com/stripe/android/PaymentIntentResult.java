// Stand-in for Stripe Android's PaymentIntentResult (stubs/): Stripe is billing, so it gets a
// plain stand-in.
package com.stripe.android;

import com.stripe.android.model.PaymentIntent;

/**
 * The outcome of a payment confirmation: the payment intent as it stands afterwards.
 */
public final class PaymentIntentResult {
    private final PaymentIntent intent;

    PaymentIntentResult(PaymentIntent intent) {
        this.intent = intent;
    }

    public PaymentIntent getIntent() {
        return intent;
    }
}
