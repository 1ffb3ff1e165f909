/*
 * Gathers a provider's full profile in one reply. Gson fills the provider itself, the current
 * vehicle, the partner detail and the type details, each as its own nested object, along with
 * success, message and errorCode. Any object whose key is missing stays null, so callers check
 * success and each getter before reading nested values.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.jalnoria.eber.driver.models.datamodels.CurrentVehicle;
import com.jalnoria.eber.driver.models.datamodels.PartnerDetail;
import com.jalnoria.eber.driver.models.datamodels.Provider;
import com.jalnoria.eber.driver.models.datamodels.TypeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProviderDetailResponse {
    /**
     * Decoded from the current_vehicle object; stays null when the reply has no such key.
     */
    @SerializedName("current_vehicle")
    private CurrentVehicle currentVehicle;
    @SerializedName("partner_detail")
    private PartnerDetail partnerDetail;
    /**
     * errorCode is the only field here carrying Expose; unset, it reads 0.
     */
    @Expose
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("message")
    private String message;
    @SerializedName("provider")
    private Provider provider;
    @SerializedName("success")
    private boolean success;
    /**
     * The key type_details is plural, yet it decodes into a single TypeDetail, so the JSON must
     * hold an object here and not an array, or Gson throws while parsing.
     */
    @SerializedName("type_details")
    private TypeDetail typeDetails;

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

    public TypeDetail getTypeDetails() {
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

    public void setTypeDetails(TypeDetail typeDetails) {
        this.typeDetails = typeDetails;
    }
}
