/*
 * Carries one case note to the server as JSON with the keys id, caseId and text, copied from a
 * CaseNoteEntity when it is built and read back through plain getters.
 */
package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import app.model.CaseNoteEntity;

import com.google.gson.annotations.SerializedName;

public class CaseNoteRequestModel {

    @SerializedName("id")
    public String id;

    @SerializedName("caseId")
    public String caseId;

    @SerializedName("text")
    public String text;

    /**
     * Copies uuid, caseUuid and description one to one; a null model throws NullPointerException
     * on the first field read.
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
