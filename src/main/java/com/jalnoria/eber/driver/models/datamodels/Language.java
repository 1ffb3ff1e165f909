/*
 * Gson-mapped language entry with an id and a name, plus a selection flag that exists only on the
 * client.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Language {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * Gson skips transient fields, so this is neither read nor written and is false after every
     * parse.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
