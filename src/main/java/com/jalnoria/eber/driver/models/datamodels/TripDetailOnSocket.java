/*
 * Carries a trip update parsed by Gson: distance, time and bearing as boxed Double, an update
 * flag, and a location list read from the JSON key location into providerLocations.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TripDetailOnSocket {
	/**
	 * Boxed Double fields stay null when their key is missing, so unboxing them into a double
	 * throws NullPointerException; only isTripUpdated falls back to false.
	 */
	@SerializedName("total_distance")
	private Double totalDistance;
	@SerializedName("total_time")
	private Double totalTime;
	@SerializedName("is_trip_updated")
	private boolean isTripUpdated;
	@SerializedName("location")
	private List<Double> providerLocations;
	@SerializedName("bearing")
	private Double bearing;

	public Double getBearing() {
		return bearing;
	}

	public List<Double> getProviderLocations() {
		return providerLocations;
	}

	public Double getTotalDistance() {
		return totalDistance;
	}

	public Double getTotalTime() {
		return totalTime;
	}

	public boolean isTripUpdated() {
		return isTripUpdated;
	}

	public void setBearing(Double bearing) {
		this.bearing = bearing;
	}

	public void setProviderLocations(List<Double> providerLocations) {
		this.providerLocations = providerLocations;
	}

	public void setTotalDistance(Double totalDistance) {
		this.totalDistance = totalDistance;
	}

	public void setTotalTime(Double totalTime) {
		this.totalTime = totalTime;
	}

	public void setTripUpdated(boolean isTripUpdated) {
		this.isTripUpdated = isTripUpdated;
	}

}
