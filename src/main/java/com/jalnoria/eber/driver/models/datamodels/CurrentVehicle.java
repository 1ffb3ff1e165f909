package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class CurrentVehicle {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("plate_no")
    private String plateNo;
    @SerializedName("model")
    private String model;
    @SerializedName("color")
    private String color;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public String getModel() {
        return model;
    }

    public String getColor() {
        return color;
    }
}
