/*
 * Holds one scheduled trip as read from JSON by Gson: each field is bound to a JSON key through
 * @SerializedName and carries @Expose, so a Gson set to handle only exposed fields still reads and
 * writes all of them. The getters and setters only return and store references, with no checks or
 * copies, so the lists and nested objects are shared with whoever set or parsed them.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Scheduledtrip {

	@Expose
	@SerializedName("_id")
	private String id;
	@Expose
	@SerializedName("source_address")
	private String sourceAddress;
	/**
	 * Starts as null and stays null when the JSON has no sourceLocation key, so callers must check
	 * it before indexing; the same holds for the destination list and both nested detail objects.
	 */
	@Expose
	@SerializedName("sourceLocation")
	private List<Double> sourceLocation = null;
	@Expose
	@SerializedName("destination_address")
	private String destinationAddress;
	@Expose
	@SerializedName("destinationLocation")
	private List<Double> destinationLocation = null;
	@Expose
	@SerializedName("server_start_time_for_schedule")
	private String serverStartTimeForSchedule;
	@Expose
	@SerializedName("timezone")
	private String timezone;
	@Expose
	@SerializedName("type_detail")
	private TypeDetail typeDetail = null;
	@Expose
	@SerializedName("user_detail")
	private UserDetail userDetail = null;
	/**
	 * The JSON key is_favourite_provider fills a field named isFavouriteDriver; a missing key
	 * leaves this primitive at false, never null.
	 */
	@Expose
	@SerializedName("is_favourite_provider")
	private boolean isFavouriteDriver;

	public String getDestinationAddress() {
		return destinationAddress;
	}

	/**
	 * Returns the stored list itself, so any change a caller makes to it is seen by this object
	 * too.
	 */
	public List<Double> getDestinationLocation() {
		return destinationLocation;
	}

	public String getId() {
		return id;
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

	public String getTimezone() {
		return timezone;
	}

	public TypeDetail getTypeDetail() {
		return typeDetail;
	}

	public UserDetail getUserDetail() {
		return userDetail;
	}

	public boolean isFavouriteDriver() {
		return isFavouriteDriver;
	}

	public void setDestinationAddress(String destinationAddress) {
		this.destinationAddress = destinationAddress;
	}

	public void setDestinationLocation(List<Double> destinationLocation) {
		this.destinationLocation = destinationLocation;
	}

	public void setFavouriteDriver(boolean isFavouriteDriver) {
		this.isFavouriteDriver = isFavouriteDriver;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public void setTypeDetail(TypeDetail typeDetail) {
		this.typeDetail = typeDetail;
	}

	public void setUserDetail(UserDetail userDetail) {
		this.userDetail = userDetail;
	}

}
