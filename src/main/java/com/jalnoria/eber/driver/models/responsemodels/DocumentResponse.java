/*
 * Gson-mapped documents reply with a success flag, a numeric error code that defaults to 0 when
 * not sent, and a document list that is null when absent.
 */
package com.jalnoria.eber.driver.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.driver.models.datamodels.Document;

import java.util.List;

public class DocumentResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("documents")
    private List<Document> documents;

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Document> getDocuments() {
        return documents;
    }
}
