/*
 * Process-wide holder for the active trip's state, reached only through getInstance because the
 * constructor is private. ApiResponseHelper writes into it: saveTripState sets the accepted, ended
 * and provider status flags and clears the canceled flag, and saveProviderData sets the spoken
 * languages. Rider names, address, rate and the time and distance values are set by callers
 * through the plain setters.
 */
package com.jalnoria.eber.driver.models.singleton;

import java.util.ArrayList;
import java.util.List;

public class CurrentTrip {

    /**
     * Created during class initialization, so getInstance never returns null and needs no locking.
     */
    private static final CurrentTrip currentTrip = new CurrentTrip();

    private String userFirstName;
    private String userLastName;
    private String srcAddress;
    private int isProviderAccepted;
    private int isTripEnd;
    private int isTripCanceled;
    private int isProviderStatus;
    private int time;
    private double distance;
    private int unit;
    private int totalTime;
    private double userRate;
    /**
     * Starts as an empty list, and the setter never stores null, so getSpeakingLanguages never
     * returns null.
     */
    private List<String> speakingLanguages = new ArrayList<>();

    private CurrentTrip() {
    }

    public static CurrentTrip getInstance() {
        return currentTrip;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public void setSrcAddress(String srcAddress) {
        this.srcAddress = srcAddress;
    }

    public int getIsProviderAccepted() {
        return isProviderAccepted;
    }

    public void setIsProviderAccepted(int isProviderAccepted) {
        this.isProviderAccepted = isProviderAccepted;
    }

    public int getIsTripEnd() {
        return isTripEnd;
    }

    public void setIsTripEnd(int isTripEnd) {
        this.isTripEnd = isTripEnd;
    }

    public int getIsTripCanceled() {
        return isTripCanceled;
    }

    public void setIsTripCanceled(int isTripCanceled) {
        this.isTripCanceled = isTripCanceled;
    }

    public int getIsProviderStatus() {
        return isProviderStatus;
    }

    public void setIsProviderStatus(int isProviderStatus) {
        this.isProviderStatus = isProviderStatus;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public double getUserRate() {
        return userRate;
    }

    public void setUserRate(double userRate) {
        this.userRate = userRate;
    }

    public List<String> getSpeakingLanguages() {
        return speakingLanguages;
    }

    public void setSpeakingLanguages(List<String> speakingLanguages) {
        // A null argument becomes a new empty list. A non-null list is stored by reference, so
        // later changes the caller makes to it show through here.
        this.speakingLanguages = speakingLanguages != null ? speakingLanguages : new ArrayList<String>();
    }
}
