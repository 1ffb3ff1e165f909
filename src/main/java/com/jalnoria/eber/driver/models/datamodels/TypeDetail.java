/*
 * Holds a type's id, image URL and name, filled by Gson from the JSON keys named in each
 * SerializedName annotation, with plain getters and setters.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TypeDetail {
    /**
     * The JSON key is "_id", not "id"; Gson leaves this null when that key is absent from the
     * input.
     */
    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("type_image_url")
    @Expose
    private String typeImageUrl;
    @SerializedName("typename")
    @Expose
    private String typename;

    public String getId() {
        return this.id;
    }

    public String getTypeImageUrl() {
        return this.typeImageUrl;
    }

    public String getTypename() {
        return this.typename;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTypeImageUrl(String typeImageUrl) {
        this.typeImageUrl = typeImageUrl;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
