package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

/**
 * One surge period of a day: startTime and endTime as "HH:mm", prices multiplied by multiplier.
 */
public class DayTime {
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("multiplier")
    private double multiplier;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getMultiplier() {
        return multiplier;
    }
}
