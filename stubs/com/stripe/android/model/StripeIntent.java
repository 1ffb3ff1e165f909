// Stand-in for Stripe Android's StripeIntent and its Status (stubs/): Stripe is billing, so it
// gets a plain stand-in.
package com.stripe.android.model;

public interface StripeIntent {
    Status getStatus();

    enum Status {
        Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded, RequiresCapture
    }
}
