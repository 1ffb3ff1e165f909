/*
 * Binds one surge entry from JSON by Gson: a flag, a day number and a list of DayTime entries,
 * each read from the snake_case key named in its @SerializedName and reached through plain getters
 * and setters.
 */
package com.jalnoria.eber.driver.models.datamodels;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class SurgeTime {

	@SerializedName("is_surge")
	private boolean isSurge;
	@SerializedName("day")
	private int day;
	@SerializedName("day_time")
	private List<DayTime> dayTime;

	public int getDay() {
		return day;
	}

	public List<DayTime> getDayTime() {
		return dayTime;
	}

	public boolean isSurge() {
		return isSurge;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setDayTime(List<DayTime> dayTime) {
		this.dayTime = dayTime;
	}

	public void setSurge(boolean isSurge) {
		this.isSurge = isSurge;
	}
}
