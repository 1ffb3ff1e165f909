/*
 * Gson-mapped pricing rates for a city and vehicle type, read-only after parsing.
 * ApiResponseHelper.buildInvoiceItems reads the base distance, per-unit distance, per-time, surge
 * and tax values to build invoice subtitles.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class CityType {
    @SerializedName("base_price_distance")
    private double basePriceDistance;
    @SerializedName("price_per_unit_distance")
    private double pricePerUnitDistance;
    @SerializedName("price_for_total_time")
    private double priceForTotalTime;
    @SerializedName("min_fare")
    private double minFare;
    @SerializedName("min_fare_for_future_trip")
    private double minFareForFutureTrip;
    /**
     * buildInvoiceItems prints this with two decimals and a trailing percent sign, so 5 becomes
     * 5.00%.
     */
    @SerializedName("tax")
    private double tax;
    /**
     * Shown with an x prefix and two decimals, so 1.5 renders as x1.50.
     */
    @SerializedName("surge_multiplier")
    private double surgeMultiplier;

    public double getBasePriceDistance() {
        return basePriceDistance;
    }

    public double getPricePerUnitDistance() {
        return pricePerUnitDistance;
    }

    public double getPriceForTotalTime() {
        return priceForTotalTime;
    }

    public double getMinFare() {
        return minFare;
    }

    public double getMinFareForFutureTrip() {
        return minFareForFutureTrip;
    }

    public double getTax() {
        return tax;
    }

    public double getSurgeMultiplier() {
        return surgeMultiplier;
    }
}
