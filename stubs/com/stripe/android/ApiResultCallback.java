// Stand-in for Stripe Android's ApiResultCallback (stubs/): Stripe is billing, so it gets a plain
// stand-in.
package com.stripe.android;

public interface ApiResultCallback<ResultType> {
    void onSuccess(ResultType result);

    void onError(Exception e);
}
