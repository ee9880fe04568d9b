package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import app.model.CaseNoteEntity;

import ra.b_2;

/**
 * Request body for a case note, copied field by field from a CaseNoteEntity; description is sent
 * as text.
 */
public class CaseNoteRequestModel {

    @b_2("id")
    public String id;

    @b_2("caseId")
    public String caseId;

    @b_2("text")
    public String text;

    /**
     * model must be non-null.
     */
    public CaseNoteRequestModel(CaseNoteEntity model) {
        this.id = model.uuid;
        this.caseId = model.caseUuid;
        this.text = model.description;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
