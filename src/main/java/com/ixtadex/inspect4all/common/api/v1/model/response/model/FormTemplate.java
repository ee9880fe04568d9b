/*
 * Describes one form template within a category, filled by Gson. It has an int icon id, a text, a
 * name, ids, and two blob references for an example and a picture. The example and picture getters
 * unwrap their BlobModel and return just its id string.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FormTemplate {

    @SerializedName("icon")
    private int iconId;

    @SerializedName("example")
    private BlobModel example;

    @SerializedName("text")
    private String text;

    @SerializedName("picture")
    private BlobModel picture;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    /**
     * The JSON key "formId" is stored as formUuid.
     */
    @SerializedName("formId")
    private String formUuid;

    /**
     * Returns null when the example object is absent; otherwise it returns that blob's id, which
     * may itself be null.
     */
    public String getExample() {
        return example == null? null : example.getBlobId();
    }

    public String getFormUuid() {
        return formUuid;
    }

    public int getIconId() {
        return iconId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Unwraps the picture the same way as getExample.
     */
    public String getPicture() {
        return picture == null? null : picture.getBlobId();
    }

    public String getText() {
        return text;
    }
}
