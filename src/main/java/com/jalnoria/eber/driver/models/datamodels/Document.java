/*
 * Gson-mapped driver document entry: a name, a picture reference, an int option, and two
 * flag-and-value pairs, one for an expiry date and one for a unique code.
 */
package com.jalnoria.eber.driver.models.datamodels;

import com.google.gson.annotations.SerializedName;

public class Document {
    @SerializedName("name")
    private String name;
    @SerializedName("document_picture")
    private String documentPicture;
    @SerializedName("option")
    private int option;
    /**
     * The flag and the date arrive as separate keys that Gson fills independently, so expiredDate
     * can be null whatever this flag holds.
     */
    @SerializedName("is_expired_date")
    private boolean isExpiredDate;
    @SerializedName("expired_date")
    private String expiredDate;
    @SerializedName("is_unique_code")
    private boolean isUniqueCode;
    @SerializedName("unique_code")
    private String uniqueCode;

    public String getName() {
        return name;
    }

    public String getDocumentPicture() {
        return documentPicture;
    }

    public int getOption() {
        return option;
    }

    public boolean isIsExpiredDate() {
        return isExpiredDate;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public boolean isIsUniqueCode() {
        return isUniqueCode;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }
}
