package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.TypeList;

import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * success is a Boolean that reads null until set, while errorCode is an int reading 0. errorCode
 * alone lacks Expose. Both lists read null, not empty, until set.
 */
public class ServiceTypesResponse {
    @SerializedName("error_code")
    private int errorCode;
    @Expose
    @SerializedName("type_ids")
    private List<String> typeIds = null;
    @Expose
    @SerializedName("type_list")
    private List<TypeList> typeList = null;
    @Expose
    @SerializedName("success")
    private Boolean success;

    public int getErrorCode() {
        return errorCode;
    }

    public List<String> getTypeIds() {
        return typeIds;
    }

    public List<TypeList> getTypeList() {
        return typeList;
    }

    public Boolean isSuccess() {
        return success;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTypeIds(List<String> typeIds) {
        this.typeIds = typeIds;
    }

    public void setTypeList(List<TypeList> typeList) {
        this.typeList = typeList;
    }
}
