package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import ra.b_2;

/**
 * All values, including updated, stay strings; no dates are parsed here.
 */
public class DocumentModel {
    @b_2("id")
    private String id;

    @b_2("name")
    private String name;

    /**
     * shared is a String here, not a boolean, matching DraftModel.
     */
    @b_2("shared")
    private String shared;

    @b_2("pdfId")
    private String pdfId;

    @b_2("formId")
    private String formId;


    @b_2("formName")
    private String formName;

    @b_2("updated")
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
