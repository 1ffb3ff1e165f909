/*
 * Gson-mapped reply to card requests: a success flag, error text and a numeric error code, payment
 * method and client secret strings, and the list of cards.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.driver.models.datamodels.Card;

import java.util.List;

public class CardsResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error")
    private String error;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("client_secret")
    private String clientSecret;
    @SerializedName("error_code")
    private int errorCode;
    /**
     * Null when the key is absent, so check for null before iterating.
     */
    @SerializedName("cards")
    private List<Card> cards;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Card> getCards() {
        return cards;
    }
}
