package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.CurrentVehicle;
import com.jalnoria.eber.driver.models.datamodels.PartnerDetail;
import com.jalnoria.eber.driver.models.datamodels.Provider;
import com.jalnoria.eber.driver.models.datamodels.TypeDetails;

import yc.a_2;
import yc.c_2;

/**
 * Each of the four nested objects (currentVehicle, partnerDetail, provider, typeDetails) reads
 * null until set, so callers must check each one separately. There is no toString override, so
 * logging shows only the class name and hash code.
 */
public class ProviderDetailResponse {
    @c_2("current_vehicle")
    private CurrentVehicle currentVehicle;
    @c_2("partner_detail")
    private PartnerDetail partnerDetail;
    /**
     * errorCode is the only field here carrying a_2; unset, it reads 0.
     */
    @a_2
    @c_2("error_code")
    private int errorCode;
    @c_2("message")
    private String message;
    @c_2("provider")
    private Provider provider;
    @c_2("success")
    private boolean success;
    @c_2("type_details")
    private TypeDetails typeDetails;

    public CurrentVehicle getCurrentVehicle() {
        return currentVehicle;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public PartnerDetail getPartnerDetail() {
        return partnerDetail;
    }

    public Provider getProvider() {
        return provider;
    }

    public TypeDetails getTypeDetails() {
        return typeDetails;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCurrentVehicle(CurrentVehicle currentVehicle) {
        this.currentVehicle = currentVehicle;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPartnerDetail(PartnerDetail partnerDetail) {
        this.partnerDetail = partnerDetail;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTypeDetails(TypeDetails typeDetails) {
        this.typeDetails = typeDetails;
    }
}
