package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import ra.b_2;

/**
 * The key "formId" maps to the field formUuid.
 */
public class FormTemplate {

    @b_2("icon")
    private int iconId;

    @b_2("example")
    private BlobModel example;

    @b_2("text")
    private String text;

    @b_2("picture")
    private BlobModel picture;

    @b_2("name")
    private String name;

    @b_2("id")
    private String id;

    @b_2("formId")
    private String formUuid;

    /**
     * Flattens the nested blob to its id string and returns null when the blob object itself is
     * null.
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

    public String getPicture() {
        return picture == null? null : picture.getBlobId();
    }

    public String getText() {
        return text;
    }
}
