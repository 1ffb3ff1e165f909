/*
 * Gson-mapped trip record holding the invoice number, the rider's name, payment mode and status,
 * totals, and a breakdown of fare components. ApiResponseHelper.buildInvoiceItems turns the
 * component amounts into invoice rows and passes unit to DialogUtils.getDistanceUnit to get the
 * distance label. Flag-like fields such as is_min_fare_used and is_trip_end are ints, so a missing
 * key reads as 0.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Trip {
    @SerializedName("invoice_number")
    private String invoiceNumber;
    /**
     * Numeric distance unit code, the same kind as in ProviderData; the display label comes from
     * DialogUtils.getDistanceUnit.
     */
    @SerializedName("unit")
    private int unit;
    @SerializedName("is_min_fare_used")
    private int isMinFareUsed;
    @SerializedName("trip_type")
    private int tripType;
    @SerializedName("server_start_time_for_schedule")
    private String serverStartTimeForSchedule;
    @SerializedName("user_first_name")
    private String userFirstName;
    @SerializedName("user_last_name")
    private String userLastName;
    @SerializedName("payment_mode")
    private int paymentMode;
    @SerializedName("total_distance")
    private double totalDistance;
    @SerializedName("total_time")
    private int totalTime;
    @SerializedName("total")
    private double total;
    /**
     * A boolean, unlike the int is_ flags around it, so Gson expects a JSON true or false here
     * rather than 0 or 1.
     */
    @SerializedName("is_fixed_fare")
    private boolean fixedFare;
    @SerializedName("is_trip_end")
    private int isTripEnd;
    @SerializedName("payment_status")
    private int paymentStatus;
    /**
     * From here down, buildInvoiceItems turns each amount into one invoice row and shows the row
     * only when the amount is not exactly 0.
     */
    @SerializedName("base_distance_cost")
    private double baseDistanceCost;
    @SerializedName("distance_cost")
    private double distanceCost;
    @SerializedName("time_cost")
    private double timeCost;
    @SerializedName("tax_fee")
    private double taxFee;
    @SerializedName("surge_fee")
    private double surgeFee;
    /**
     * buildInvoiceItems negates this and promoPayment, so a referral payment of 2.5 is passed to
     * the caller's NumberFormat as -2.5.
     */
    @SerializedName("referral_payment")
    private double referralPayment;
    @SerializedName("promo_payment")
    private double promoPayment;
    @SerializedName("tip_amount")
    private double tipAmount;
    /**
     * Shown with an empty subtitle, like the tip and waiting time cost.
     */
    @SerializedName("toll_amount")
    private double tollAmount;
    @SerializedName("waiting_time_cost")
    private double waitingTimeCost;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public int getUnit() {
        return unit;
    }

    public int getIsMinFareUsed() {
        return isMinFareUsed;
    }

    public int getTripType() {
        return tripType;
    }

    public String getServerStartTimeForSchedule() {
        return serverStartTimeForSchedule;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public double getTotal() {
        return total;
    }

    public boolean isFixedFare() {
        return fixedFare;
    }

    public int getIsTripEnd() {
        return isTripEnd;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public double getBaseDistanceCost() {
        return baseDistanceCost;
    }

    public double getDistanceCost() {
        return distanceCost;
    }

    public double getTimeCost() {
        return timeCost;
    }

    public double getTaxFee() {
        return taxFee;
    }

    public double getSurgeFee() {
        return surgeFee;
    }

    public double getReferralPayment() {
        return referralPayment;
    }

    public double getPromoPayment() {
        return promoPayment;
    }

    public double getTipAmount() {
        return tipAmount;
    }

    public double getTollAmount() {
        return tollAmount;
    }

    public double getWaitingTimeCost() {
        return waitingTimeCost;
    }
}
