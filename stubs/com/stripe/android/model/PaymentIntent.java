// Stand-in for Stripe Android's PaymentIntent (stubs/): Stripe is billing, so it gets a plain
// stand-in.
package com.stripe.android.model;

public final class PaymentIntent implements StripeIntent {
    private final Status status;

    /** Made by the stand-in's Stripe when it answers a confirmation. */
    public PaymentIntent(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
