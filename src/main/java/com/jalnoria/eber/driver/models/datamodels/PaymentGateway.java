/*
 * Gson-mapped payment gateway entry that carries only its name string, read through a getter.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class PaymentGateway {
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
