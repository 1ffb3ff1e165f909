package com.jalnoria.eber.driver.models.datamodels;

import yc.a_2;
import yc.c_2;

/**
 * Every field starts null and stays so until its setter runs; the getters return the stored value
 * with no default or check.
 */
public class TypeDetail {
    @c_2("_id")
    @a_2
    private String id;
    @c_2("type_image_url")
    @a_2
    private String typeImageUrl;
    @c_2("typename")
    @a_2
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

    public void setId(String _id) {
        this.id = _id;
    }

    public void setTypeImageUrl(String typeImageUrl) {
        this.typeImageUrl = typeImageUrl;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
