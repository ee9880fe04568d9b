/*
 * Holds one document's metadata as filled by Gson: its id, name, sharing value, the id of its PDF,
 * and the id and name of the form it belongs to. All fields are strings and stay null when
 * missing. There is no toString override, so printing an instance shows only Object's default
 * form.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class DocumentModel {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * "shared" is read as a string, not a boolean, so any value the server sends is kept as it
     * arrives.
     */
    @SerializedName("shared")
    private String shared;

    @SerializedName("pdfId")
    private String pdfId;

    @SerializedName("formId")
    private String formId;


    @SerializedName("formName")
    private String formName;

    @SerializedName("updated")
    private String updated;

    public String getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPdfId() {
        return pdfId;
    }

    public String getShared() {
        return shared;
    }

    public String getUpdated() {
        return updated;
    }
}
