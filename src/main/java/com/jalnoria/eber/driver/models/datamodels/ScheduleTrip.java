package com.jalnoria.eber.driver.models.datamodels;

/**
 * Holds one trip shared process-wide through getInstance(). Fields are plain and unsynchronized,
 * so every caller reads and writes the same mutable object.
 */
public class ScheduleTrip {
	/**
	 * Created when the class loads, so getInstance() never returns null. The same object is reused
	 * from trip to trip, and a field keeps its last value until something overwrites it.
	 */
	private static ScheduleTrip currentTrip = new ScheduleTrip();
	
	/**
	 * These int fields start at 0 and are never null, so 0 cannot be told apart from "never set".
	 */
	private int  isTripEnd,unit,totalWaitTime,totalTime,paymentMode,timeLeft,tripAccepted,tripCanceled,tripProviderStatus,tripType;
	/**
	 * Every String field is null until set. Values that look numeric, such as rating and
	 * waitingTimeStartAfterMinute, are kept as text, and any parsing is up to the caller.
	 */
	private String scheduleStartTime,currency,vehicleId,userFirstName,userLastName,timeZone,destAddress,pickUpAddress,userProfileImage,userId,userPhone,waitingTimeStartAfterMinute,driverCarImage,phoneCountryCode,rating,serverStartTimeForSchedule,additionalComments,typeName,tripNumber;
	/**
	 * Boxed Double coordinates are null until set. Unboxing one into a double before it is set
	 * throws NullPointerException.
	 */
	private Double pickUpLatitude,pickUpLongitude,destLatitude,destLongitude;
	private boolean isTip,isFavouriteProvider,isToll;
	/**
	 * uniqueId is a double. It holds whole numbers exactly only up to 2^53
	 * (9,007,199,254,740,992). Above that, neighbouring ids can collapse to the same value.
	 */
	private double uniqueId,providerServiceFees,userRate;
	private double totalDistance,priceForWaitingTime;


	

	/**
	 * Returns the shared object itself, not a copy, so a setter called through it changes what
	 * every other caller sees.
	 */
	public static ScheduleTrip getInstance() {
		return currentTrip;
	}

	/**
	 * Resets only distance, time and provider status. Addresses, user details, coordinates, flags
	 * and fees keep the previous trip's values. Starting a new trip with this alone leaves those
	 * stale unless each one is set again.
	 */
	public void clearData() {
		totalDistance = 0;
		totalTime = 0;
		tripProviderStatus = 0;
	}

	/**
	 * @return the isTripEnd
	 */
	public int getIsTripEnd() {
		// Starts at 0, and clearData() does not reset it.
		return isTripEnd;
	}



	/**
	 * @param isTripEnd the isTripEnd to set
	 */
	public void setIsTripEnd(int isTripEnd) {
		this.isTripEnd = isTripEnd;
	}



	/**
	 * @return the unit
	 */
	public int getUnit() {
		return unit;
	}



	/**
	 * @param unit the unit to set
	 */
	public void setUnit(int unit) {
		this.unit = unit;
	}



	/**
	 * @return the totalWaitTime
	 */
	public int getTotalWaitTime() {
		return totalWaitTime;
	}



	/**
	 * @param totalWaitTime the totalWaitTime to set
	 */
	public void setTotalWaitTime(int totalWaitTime) {
		this.totalWaitTime = totalWaitTime;
	}



	/**
	 * @return the totalTime
	 */
	public int getTotalTime() {
		return totalTime;
	}



	/**
	 * @param totalTime the totalTime to set
	 */
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}



	/**
	 * @return the paymentMode
	 */
	public int getPaymentMode() {
		return paymentMode;
	}



	/**
	 * @param paymentMode the paymentMode to set
	 */
	public void setPaymentMode(int paymentMode) {
		this.paymentMode = paymentMode;
	}



	/**
	 * @return the timeLeft
	 */
	public int getTimeLeft() {
		return timeLeft;
	}



	/**
	 * @param timeLeft the timeLeft to set
	 */
	public void setTimeLeft(int timeLeft) {
		this.timeLeft = timeLeft;
	}



	/**
	 * @return the tripAccepted
	 */
	public int getTripAccepted() {
		return tripAccepted;
	}



	/**
	 * @param tripAccepted the tripAccepted to set
	 */
	public void setTripAccepted(int tripAccepted) {
		this.tripAccepted = tripAccepted;
	}



	/**
	 * @return the tripCanceled
	 */
	public int getTripCanceled() {
		return tripCanceled;
	}



	/**
	 * @param tripCanceled the tripCanceled to set
	 */
	public void setTripCanceled(int tripCanceled) {
		this.tripCanceled = tripCanceled;
	}



	/**
	 * @return the tripProviderStatus
	 */
	public int getTripProviderStatus() {
		// clearData() sets this back to 0.
		return tripProviderStatus;
	}



	/**
	 * @param tripProviderStatus the tripProviderStatus to set
	 */
	public void setTripProviderStatus(int tripProviderStatus) {
		this.tripProviderStatus = tripProviderStatus;
	}



	/**
	 * @return the tripType
	 */
	public int getTripType() {
		return tripType;
	}



	/**
	 * @param tripType the tripType to set
	 */
	public void setTripType(int tripType) {
		this.tripType = tripType;
	}



	/**
	 * @return the scheduleStartTime
	 */
	public String getScheduleStartTime() {
		return scheduleStartTime;
	}



	/**
	 * @param scheduleStartTime the scheduleStartTime to set
	 */
	public void setScheduleStartTime(String scheduleStartTime) {
		this.scheduleStartTime = scheduleStartTime;
	}



	/**
	 * @return the currency
	 */
	public String getCurrency() {
		return currency;
	}



	/**
	 * @param currency the currency to set
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}



	/**
	 * @return the vehicleId
	 */
	public String getVehicleId() {
		return vehicleId;
	}



	/**
	 * @param vehicleId the vehicleId to set
	 */
	public void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}



	/**
	 * @return the userFirstName
	 */
	public String getUserFirstName() {
		return userFirstName;
	}



	/**
	 * @param userFirstName the userFirstName to set
	 */
	public void setUserFirstName(String userFirstName) {
		this.userFirstName = userFirstName;
	}



	/**
	 * @return the userLastName
	 */
	public String getUserLastName() {
		return userLastName;
	}



	/**
	 * @param userLastName the userLastName to set
	 */
	public void setUserLastName(String userLastName) {
		this.userLastName = userLastName;
	}



	/**
	 * @return the timeZone
	 */
	public String getTimeZone() {
		return timeZone;
	}



	/**
	 * @param timeZone the timeZone to set
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}



	/**
	 * @return the destAddress
	 */
	public String getDestAddress() {
		return destAddress;
	}



	/**
	 * @param destAddress the destAddress to set
	 */
	public void setDestAddress(String destAddress) {
		this.destAddress = destAddress;
	}



	/**
	 * @return the pickUpAddress
	 */
	public String getPickUpAddress() {
		return pickUpAddress;
	}



	/**
	 * @param pickUpAddress the pickUpAddress to set
	 */
	public void setPickUpAddress(String pickUpAddress) {
		this.pickUpAddress = pickUpAddress;
	}



	/**
	 * @return the userProfileImage
	 */
	public String getUserProfileImage() {
		return userProfileImage;
	}



	/**
	 * @param userProfileImage the userProfileImage to set
	 */
	public void setUserProfileImage(String userProfileImage) {
		this.userProfileImage = userProfileImage;
	}



	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}



	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}



	/**
	 * @return the userPhone
	 */
	public String getUserPhone() {
		return userPhone;
	}



	/**
	 * @param userPhone the userPhone to set
	 */
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}



	/**
	 * @return the waitingTimeStartAfterMinute
	 */
	public String getWaitingTimeStartAfterMinute() {
		return waitingTimeStartAfterMinute;
	}



	/**
	 * @param waitingTimeStartAfterMinute the waitingTimeStartAfterMinute to set
	 */
	public void setWaitingTimeStartAfterMinute(String waitingTimeStartAfterMinute) {
		this.waitingTimeStartAfterMinute = waitingTimeStartAfterMinute;
	}



	/**
	 * @return the driverCarImage
	 */
	public String getDriverCarImage() {
		return driverCarImage;
	}



	/**
	 * @param driverCarImage the driverCarImage to set
	 */
	public void setDriverCarImage(String driverCarImage) {
		this.driverCarImage = driverCarImage;
	}



	/**
	 * @return the phoneCountryCode
	 */
	public String getPhoneCountryCode() {
		return phoneCountryCode;
	}



	/**
	 * @param phoneCountryCode the phoneCountryCode to set
	 */
	public void setPhoneCountryCode(String phoneCountryCode) {
		this.phoneCountryCode = phoneCountryCode;
	}



	/**
	 * @return the rating
	 */
	public String getRating() {
		return rating;
	}



	/**
	 * @param rating the rating to set
	 */
	public void setRating(String rating) {
		this.rating = rating;
	}



	/**
	 * @return the serverStartTimeForSchedule
	 */
	public String getServerStartTimeForSchedule() {
		return serverStartTimeForSchedule;
	}



	/**
	 * @param serverStartTimeForSchedule the serverStartTimeForSchedule to set
	 */
	public void setServerStartTimeForSchedule(String serverStartTimeForSchedule) {
		this.serverStartTimeForSchedule = serverStartTimeForSchedule;
	}



	/**
	 * @return the additionalComments
	 */
	public String getAdditionalComments() {
		return additionalComments;
	}



	/**
	 * @param additionalComments the additionalComments to set
	 */
	public void setAdditionalComments(String additionalComments) {
		this.additionalComments = additionalComments;
	}



	/**
	 * @return the typeName
	 */
	public String getTypeName() {
		return typeName;
	}



	/**
	 * @param typeName the typeName to set
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}



	/**
	 * @return the tripNumber
	 */
	public String getTripNumber() {
		return tripNumber;
	}



	/**
	 * @param tripNumber the tripNumber to set
	 */
	public void setTripNumber(String tripNumber) {
		this.tripNumber = tripNumber;
	}



	/**
	 * @return the pickUpLatitude
	 */
	public Double getPickUpLatitude() {
		// May return null. Assigning it straight to a double unboxes it and throws if it was never
		// set.
		return pickUpLatitude;
	}



	/**
	 * @param pickUpLatitude the pickUpLatitude to set
	 */
	public void setPickUpLatitude(Double pickUpLatitude) {
		this.pickUpLatitude = pickUpLatitude;
	}



	/**
	 * @return the pickUpLongitude
	 */
	public Double getPickUpLongitude() {
		return pickUpLongitude;
	}



	/**
	 * @param pickUpLongitude the pickUpLongitude to set
	 */
	public void setPickUpLongitude(Double pickUpLongitude) {
		this.pickUpLongitude = pickUpLongitude;
	}



	/**
	 * @return the destLatitude
	 */
	public Double getDestLatitude() {
		return destLatitude;
	}



	/**
	 * @param destLatitude the destLatitude to set
	 */
	public void setDestLatitude(Double destLatitude) {
		this.destLatitude = destLatitude;
	}



	/**
	 * @return the destLongitude
	 */
	public Double getDestLongitude() {
		return destLongitude;
	}



	/**
	 * @param destLongitude the destLongitude to set
	 */
	public void setDestLongitude(Double destLongitude) {
		this.destLongitude = destLongitude;
	}



	/**
	 * @return the isTip
	 */
	public boolean isTip() {
		// Boolean accessors drop the "is" from the field name: isTip() and setTip(), not
		// getIsTip().
		return isTip;
	}



	/**
	 * @param isTip the isTip to set
	 */
	public void setTip(boolean isTip) {
		this.isTip = isTip;
	}



	/**
	 * @return the isFavouriteProvider
	 */
	public boolean isFavouriteProvider() {
		return isFavouriteProvider;
	}



	/**
	 * @param isFavouriteProvider the isFavouriteProvider to set
	 */
	public void setFavouriteProvider(boolean isFavouriteProvider) {
		this.isFavouriteProvider = isFavouriteProvider;
	}



	/**
	 * @return the isToll
	 */
	public boolean isToll() {
		return isToll;
	}



	/**
	 * @param isToll the isToll to set
	 */
	public void setToll(boolean isToll) {
		this.isToll = isToll;
	}



	/**
	 * @return the uniqueId
	 */
	public double getUniqueId() {
		return uniqueId;
	}



	/**
	 * @param uniqueId the uniqueId to set
	 */
	public void setUniqueId(double uniqueId) {
		this.uniqueId = uniqueId;
	}



	/**
	 * @return the totalDistance
	 */
	public double getTotalDistance() {
		// clearData() sets this back to 0.0.
		return totalDistance;
	}



	/**
	 * @param totalDistance the totalDistance to set
	 */
	public void setTotalDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}



	/**
	 * @return the priceForWaitingTime
	 */
	public double getPriceForWaitingTime() {
		return priceForWaitingTime;
	}



	/**
	 * @param priceForWaitingTime the priceForWaitingTime to set
	 */
	public void setPriceForWaitingTime(double priceForWaitingTime) {
		this.priceForWaitingTime = priceForWaitingTime;
	}



	/**
	 * Starts at 0.0, and clearData() does not reset it.
	 */
	public double getProviderServiceFees() {
		return providerServiceFees;
	}



	public void setProviderServiceFees(double providerServiceFees) {
		this.providerServiceFees = providerServiceFees;
	}



	public double getUserRate() {
		return userRate;
	}



	public void setUserRate(double userRate) {
		this.userRate = userRate;
	}
}
