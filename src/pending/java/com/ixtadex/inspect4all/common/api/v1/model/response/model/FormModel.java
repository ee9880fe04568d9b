package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import ra.b_2;

/**
 * Primitive fields default when a value is absent: icon becomes 0 and every flag becomes false. A
 * missing flag therefore cannot be told apart from an explicit false.
 */
public class FormModel {
    @b_2("id")
    private String id;

    @b_2("name")
    private String name;

    @b_2("icon")
    private int icon;

    @b_2("outputPictureId")
    private String outputPictureId;

    @b_2("activeFormVersion")
    private String activeFormVersion;

    @b_2("updated")
    private String updated;

    @b_2("titlePage")
    private boolean titlePage;

    @b_2("readonly")
    private boolean readOnly;

    @b_2("demo")
    private boolean demo;

    @b_2("hidden")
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
