/*
 * Holds the reservation pool reply: a list of RequestList entries and a success flag, both marked
 * with Expose.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.RequestList;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReservationPoolResponse {

    @Expose
    @SerializedName("request_list")
    private List<RequestList> requestList = null;
    @Expose
    @SerializedName("success")
    private Boolean success;

    public List<RequestList> getRequestList() {
        return requestList;
    }

    /**
     * Returns a boxed Boolean that is null when the reply lacks success, so using it directly in
     * an if throws NullPointerException on unboxing.
     */
    public Boolean isSuccess() {
        return success;
    }

    public void setRequestList(List<RequestList> requestList) {
        this.requestList = requestList;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
