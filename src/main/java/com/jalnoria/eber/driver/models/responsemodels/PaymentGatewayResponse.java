/*
 * Gson-mapped payment gateway reply with a success flag, a numeric error code and the gateway
 * list, which is null when absent.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.driver.models.datamodels.PaymentGateway;

import java.util.List;

public class PaymentGatewayResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * The JSON key is singular, payment_gateway, but it holds a list of PaymentGateway objects.
     */
    @SerializedName("payment_gateway")
    private List<PaymentGateway> paymentGateways;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<PaymentGateway> getPaymentGateways() {
        return paymentGateways;
    }
}
