/*
 * Gson-mapped stored card with an id, the last four digits and a card type, exposed only through
 * getters.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Card {
    @SerializedName("_id")
    private String id;
    @SerializedName("last_four")
    private String lastFour;
    @SerializedName("card_type")
    private String cardType;
    /**
     * An int rather than a boolean, filled from the numeric is_default key; it stays 0 when the
     * key is missing.
     */
    @SerializedName("is_default")
    private int isDefault;

    public String getId() {
        return id;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getCardType() {
        return cardType;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
