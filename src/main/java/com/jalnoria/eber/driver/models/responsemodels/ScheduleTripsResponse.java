/*
 * Describes one scheduled trip offered to the provider as Gson reads it: trip ids, the two
 * addresses and coordinate lists, the user, fees, payment mode, type name, timezone, unit and a
 * time left to respond. Every field carries Expose, so the class parses the same whether or not
 * Gson is set to honour only Expose-marked fields. Boxed fields and lists read null when absent,
 * while unit and timeLeftToRespondsTrip read 0.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.User;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ScheduleTripsResponse {

    /**
     * success is a Boolean, not a boolean, so isSuccess can return null and must be null-checked
     * before unboxing.
     */
    @Expose
    @SerializedName("success")
    private Boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("timezone")
    private String timezone;
    /**
     * unit and time_left_to_responds_trip are plain ints, so a missing key gives 0 and a
     * fractional number makes parsing fail.
     */
    @Expose
    @SerializedName("unit")
    private int unit;
    @Expose
    @SerializedName("trip_id")
    private String tripId;
    /**
     * Gson does no date parsing here, so this stays the raw text sent in the reply and any
     * conversion has to happen in the caller.
     */
    @Expose
    @SerializedName("server_start_time_for_schedule")
    private String serverStartTimeForSchedule;

    @Expose
    @SerializedName("provider_service_fees")
    private Double providerServiceFees;
    @Expose
    @SerializedName("time_left_to_responds_trip")
    private int timeLeftToRespondsTrip;
    /**
     * trip_unique_id is decoded as a Double, so a whole-number id comes back with a fractional
     * part: 42 in the JSON prints as 42.0.
     */
    @Expose
    @SerializedName("trip_unique_id")
    private Double tripUniqueId;
    @Expose
    @SerializedName("destination_address")
    private String destinationAddress;
    @Expose
    @SerializedName("source_address")
    private String sourceAddress;

    /**
     * Also a Double; unboxing it to compare with a number throws NullPointerException when the key
     * was absent.
     */
    @Expose
    @SerializedName("payment_mode")
    private Double paymentMode;
    /**
     * Boxed, so it has three states: true, false, or null when the reply omits the key.
     */
    @Expose
    @SerializedName("is_favourite_provider")
    private Boolean isFavouriteProvider;
    @Expose
    @SerializedName("additional_comment")
    private String additionalComment;
    @Expose
    @SerializedName("typename")
    private String typename;

    /**
     * Decoded into a nested User object; null when the key is absent.
     */
    @Expose
    @SerializedName("user")
    private User user;
    /**
     * These two keys are camelCase, unlike the snake_case keys above, and Gson matches them
     * exactly. Each list is a JSON array of numbers, and nothing here checks its length.
     */
    @Expose
    @SerializedName("sourceLocation")
    private List<Double> sourceLocation = null;
    @Expose
    @SerializedName("destinationLocation")
    private List<Double> destinationLocation = null;

    public String getAdditionalComment() {
        return additionalComment;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public List<Double> getDestinationLocation() {
        return destinationLocation;
    }

    public Boolean getIsFavouriteProvider() {
        return isFavouriteProvider;
    }

    public String getMessage() {
        return message;
    }

    public Double getPaymentMode() {
        return paymentMode;
    }

    public Double getProviderServiceFees() {
        return providerServiceFees;
    }

    public String getServerStartTimeForSchedule() {
        return serverStartTimeForSchedule;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public List<Double> getSourceLocation() {
        return sourceLocation;
    }

    public int getTimeLeftToRespondsTrip() {
        return timeLeftToRespondsTrip;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getTripId() {
        return tripId;
    }

    public Double getTripUniqueId() {
        return tripUniqueId;
    }

    public String getTypename() {
        return typename;
    }

    public int getUnit() {
        return unit;
    }

    public User getUser() {
        return user;
    }

    public Boolean isSuccess() {
        return success;
    }

    public void setAdditionalComment(String additionalComment) {
        this.additionalComment = additionalComment;
    }

    public void setDestinationAddress(String destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public void setDestinationLocation(List<Double> destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public void setIsFavouriteProvider(Boolean isFavouriteProvider) {
        this.isFavouriteProvider = isFavouriteProvider;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPaymentMode(Double paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setProviderServiceFees(Double providerServiceFees) {
        this.providerServiceFees = providerServiceFees;
    }

    public void setServerStartTimeForSchedule(String serverStartTimeForSchedule) {
        this.serverStartTimeForSchedule = serverStartTimeForSchedule;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    public void setSourceLocation(List<Double> sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTimeLeftToRespondsTrip(int timeLeftToRespondsTrip) {
        this.timeLeftToRespondsTrip = timeLeftToRespondsTrip;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setTripUniqueId(Double tripUniqueId) {
        this.tripUniqueId = tripUniqueId;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
