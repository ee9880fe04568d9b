package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import app.dispatch.ModelFunctions;

import entity.FormTemplateEntity;

import java.util.List;

import lh.a0_2;
import lh.e0_2;
import lh.e_2;
import lh.g0_2;
import lh.g_2;

import ra.b_2;

public class FormTemplateCategory {
    @b_2("icon")
    private int iconId;

    @b_2("name")
    private String name;

    @b_2("id")
    private String id;

    @b_2("templates")
    private List<FormTemplate> templates;

    /**
     * The final cast to List is unchecked. A fresh result is produced on each call, so changing it
     * does not touch templates.
     */
    public List<FormTemplateEntity> getTemplatesAsEntities() {
        e0_2 stream = g0_2.a(templates);
        e0_2 mapped = ((a0_2) stream).j(ModelFunctions.KIND_3);
        e_2 collector = g_2.a();
        return (List) ((a0_2) mapped).g(collector);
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
     * Returns the internal list itself. Callers that modify it change this object.
     */
    public List<FormTemplate> getTemplates() {
        return templates;
    }
}
