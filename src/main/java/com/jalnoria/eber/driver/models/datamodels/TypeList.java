package com.jalnoria.eber.driver.models.datamodels;

import yc.a_2;
import yc.c_2;

/**
 * Prices are boxed Double rather than double, so each stays null until set. Unboxing one, as in
 * double p = getBasePrice(), then throws NullPointerException.
 */
public class TypeList {
    @c_2("base_price")
    @a_2
    private Double basePrice;
    @c_2("base_price_distance")
    @a_2
    private Double basePriceDistance;
    @c_2("base_price_time")
    @a_2
    private Double basePriceTime;
    @c_2("_id")
    @a_2
    private String id;
    @c_2("price_for_total_time")
    @a_2
    private Double priceForTotalTime;
    @c_2("price_per_unit_distance")
    @a_2
    private Double pricePerUnitDistance;
    /**
     * Held by reference: getTypeDetail returns this same object, so changes made through it also
     * show in this TypeList.
     */
    @c_2("type_detail")
    @a_2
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

    public void setBasePrice(Double basePrice) {
        this.basePrice = basePrice;
    }

    public void setBasePriceDistance(Double basePriceDistance) {
        this.basePriceDistance = basePriceDistance;
    }

    public void setBasePriceTime(Double basePriceTime) {
        this.basePriceTime = basePriceTime;
    }

    public void setId(String _id) {
        this.id = _id;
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
