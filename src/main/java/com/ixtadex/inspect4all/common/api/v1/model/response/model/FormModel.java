/*
 * Describes one form as filled by Gson: its ids, name, numeric icon, output picture id, the id of
 * its active version and an update stamp. It also carries four boolean flags: title page,
 * read-only, demo and hidden. FormEntity is built from it in FormsModel and DraftsModel.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FormModel {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * The icon is a primitive int, so it is 0 when "icon" is absent.
     */
    @SerializedName("icon")
    private int icon;

    @SerializedName("outputPictureId")
    private String outputPictureId;

    /**
     * The active version comes as a plain id string here, unlike ActiveFormVersionModel, which
     * also carries an update stamp.
     */
    @SerializedName("activeFormVersion")
    private String activeFormVersion;

    @SerializedName("updated")
    private String updated;

    /**
     * All four flags are primitive booleans and become false when their key is missing.
     */
    @SerializedName("titlePage")
    private boolean titlePage;

    /**
     * The JSON key is "readonly" in lower case; the field name uses camel case.
     */
    @SerializedName("readonly")
    private boolean readOnly;

    @SerializedName("demo")
    private boolean demo;

    @SerializedName("hidden")
    private boolean hidden;

    public String getActiveFormVersion() {
        return activeFormVersion;
    }

    public int getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOutputPictureId() {
        return outputPictureId;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isTitlePage() {
        return titlePage;
    }
}
