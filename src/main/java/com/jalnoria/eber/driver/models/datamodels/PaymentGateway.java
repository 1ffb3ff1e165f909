package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class PaymentGateway {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
