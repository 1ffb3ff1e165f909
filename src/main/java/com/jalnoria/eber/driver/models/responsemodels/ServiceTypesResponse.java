package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.TypeList;

import java.util.List;

import yc.a_2;
import yc.c_2;

/**
 * success is a Boolean that reads null until set, while errorCode is an int reading 0. errorCode
 * alone lacks a_2. Both lists read null, not empty, until set.
 */
public class ServiceTypesResponse {
    @c_2("error_code")
    private int errorCode;
    @a_2
    @c_2("type_ids")
    private List<String> typeIds = null;
    @a_2
    @c_2("type_list")
    private List<TypeList> typeList = null;
    @a_2
    @c_2("success")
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
