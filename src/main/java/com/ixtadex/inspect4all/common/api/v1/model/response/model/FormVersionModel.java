/*
 * Holds one form version as filled by Gson: its id, update stamp, owning form id, and two HTML
 * strings, one for editing and one for finalizing. DraftsModel maps instances into
 * FormVersionEntity. The HTML is kept as raw text and is not parsed here.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class FormVersionModel {
    @SerializedName("id")
    private String id;

    @SerializedName("updated")
    private String updated;

    /**
     * formId links this version to a FormModel's id; no lookup between them happens in this class.
     */
    @SerializedName("formId")
    private String formId;

    @SerializedName("htmlEdit")
    private String htmlEdit;


    @SerializedName("htmlFinalize")
    private String htmlFinalize;

    @NonNull
    @Override
    public String toString() {
        // toString includes both full HTML strings, so its output grows with the size of the
        // markup.
        return "FormVersionModel{" +
                "id='" + id + '\'' +
                ", updated='" + updated + '\'' +
                ", formId='" + formId + '\'' +
                ", htmlEdit='" + htmlEdit + '\'' +
                ", htmlFinalize='" + htmlFinalize + '\'' +
                '}';
    }

    public String getFormId() {
        return formId;
    }

    public String getHtmlEdit() {
        return htmlEdit;
    }

    public String getHtmlFinalize() {
        return htmlFinalize;
    }

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }
}
