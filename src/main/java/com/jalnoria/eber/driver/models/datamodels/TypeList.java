/*
 * Carries pricing figures for one type together with its nested TypeDetail, mapped by Gson from
 * the JSON keys given in the annotations. The nested "type_detail" object is parsed into a
 * TypeDetail instance in the same pass.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeList {
    /**
     * Boxed Double, so a missing or null JSON value stays null rather than 0.0; a caller that
     * unboxes it must check for null first.
     */
    @SerializedName("base_price")
    @Expose
    private Double basePrice;
    @SerializedName("base_price_distance")
    @Expose
    private Double basePriceDistance;
    @SerializedName("base_price_time")
    @Expose
    private Double basePriceTime;
    /**
     * Read from the "_id" key, the same naming TypeDetail uses.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("price_for_total_time")
    @Expose
    private Double priceForTotalTime;
    @SerializedName("price_per_unit_distance")
    @Expose
    private Double pricePerUnitDistance;
    /**
     * Null when the JSON has no "type_detail" object; otherwise a separate TypeDetail built by
     * Gson.
     */
    @SerializedName("type_detail")
    @Expose
    private TypeDetail typeDetail;

    public Double getBasePrice() {
        return this.basePrice;
    }

    public Double getBasePriceDistance() {
        return this.basePriceDistance;
    }

    public Double getBasePriceTime() {
        return this.basePriceTime;
    }

    public String getId() {
        return this.id;
    }

    public Double getPriceForTotalTime() {
        return this.priceForTotalTime;
    }

    public Double getPricePerUnitDistance() {
        return this.pricePerUnitDistance;
    }

    public TypeDetail getTypeDetail() {
        return this.typeDetail;
    }

    /**
     * Setters store values directly with no checks, so negative or null prices are kept as given.
     */
    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    public void setBasePriceDistance(Double basePriceDistance) {
        this.basePriceDistance = basePriceDistance;
    }

    public void setBasePriceTime(Double basePriceTime) {
        this.basePriceTime = basePriceTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPriceForTotalTime(Double priceForTotalTime) {
        this.priceForTotalTime = priceForTotalTime;
    }

    public void setPricePerUnitDistance(Double pricePerUnitDistance) {
        this.pricePerUnitDistance = pricePerUnitDistance;
    }

    public void setTypeDetail(TypeDetail typeDetail) {
        this.typeDetail = typeDetail;
    }
}
