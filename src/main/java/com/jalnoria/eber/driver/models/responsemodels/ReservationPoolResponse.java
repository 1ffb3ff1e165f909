package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.RequestList;

import java.util.List;

import yc.a_2;
import yc.c_2;

public class ReservationPoolResponse {

    @a_2
    @c_2("request_list")
    private List<RequestList> requestList = null;
    @a_2
    @c_2("success")
    private Boolean success;

    public List<RequestList> getRequestList() {
        return requestList;
    }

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
