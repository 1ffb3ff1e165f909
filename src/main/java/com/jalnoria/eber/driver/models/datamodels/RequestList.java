/*
 * Gson-mapped trip request entry: an id, the schedule start time, a time zone, nested rider
 * details, source and destination addresses, an estimated distance and a type name.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class RequestList {
    @SerializedName("_id")
    private String id;
    /**
     * The only field with a setter, so callers can replace the parsed schedule time while every
     * other field keeps its parsed value.
     */
    @SerializedName("server_start_time_for_schedule")
    private String serverStartTimeForSchedule;
    @SerializedName("timezone")
    private String timeZone;
    /**
     * Parsed into a nested UserDetail. Its client-only message flag is not filled by Gson and
     * starts at View.GONE.
     */
    @SerializedName("user_detail")
    private UserDetail userDetail;
    @SerializedName("source_address")
    private String sourceAddress;
    @SerializedName("destination_address")
    private String destinationAddress;
    @SerializedName("estimated_distance")
    private double estimatedDistance;
    @SerializedName("typename")
    private String typeName;

    public String getId() {
        return id;
    }

    public String getServerStartTimeForSchedule() {
        return serverStartTimeForSchedule;
    }

    public void setServerStartTimeForSchedule(String serverStartTimeForSchedule) {
        this.serverStartTimeForSchedule = serverStartTimeForSchedule;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public double getEstimatedDistance() {
        return estimatedDistance;
    }

    public String getTypeName() {
        return typeName;
    }
}
