/*
 * Groups form templates under a category with an icon, name and id, filled by Gson from JSON.
 * getTemplatesAsEntities changes each FormTemplate into a FormTemplate2 by calling its
 * constructor.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;


import app.model.FormTemplate2;

import java.util.List;

import java.util.stream.Collectors;

import com.google.gson.annotations.SerializedName;

public class FormTemplateCategory {
    @SerializedName("icon")
    private int iconId;

    @SerializedName("name")
    private String name;

    @SerializedName("id")
    private String id;

    @SerializedName("templates")
    private List<FormTemplate> templates;

    /**
     * Builds a new list on each call, in template order. If "templates" was absent, the field is
     * null and stream() throws NullPointerException. The raw List cast lets the result be returned
     * as List<FormTemplate2>.
     */
    public List<FormTemplate2> getTemplatesAsEntities() {
        return (List) templates.stream().map(FormTemplate2::new).collect(Collectors.toList());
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
     * Returns the field itself, not a copy, so changes made by the caller show up in later calls.
     */
    public List<FormTemplate> getTemplates() {
        return templates;
    }
}
