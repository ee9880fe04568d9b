package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import collection.EntityList;

import app.dispatch.CaseFunctions;
import app.dispatch.DraftFunctions;
import app.dispatch.ModelFunctions;

import app.model.DraftEntity;
import app.model.FormEntity;
import app.model.FormVersionEntity;

import java.util.List;

import ra.b_2;

/**
 * Carries three parallel lists: forms, their versions and drafts.
 */
public class DraftsModel {
    @b_2("forms")
    private List<FormModel> forms;

    @b_2("formVersions")
    private List<FormVersionModel> formVersions;

    @b_2("drafts")
    private List<DraftModel> drafts;

    @NonNull
    @Override
    public String toString() {
        return "DraftsModel{" +
                "forms=" + forms +
                ", formVersions=" + formVersions +
                ", drafts=" + drafts +
                '}';
    }

    private List<DraftModel> getDrafts() {
        return drafts;
    }

    private List<FormVersionModel> getFormVersions() {
        return formVersions;
    }

    private List<FormModel> getForms() {
        return forms;
    }

    /**
     * Each call builds a new EntityList from the current list. The raw list is passed as it
     * stands, with no null or empty check here.
     */
    public EntityList<DraftEntity> getDraftsAsEntity() {
        return new EntityList<>(drafts, CaseFunctions.KIND_3);
    }

    public EntityList<FormVersionEntity> getFormVersionsAsEntity() {
        return new EntityList<>(formVersions, DraftFunctions.KIND_2);
    }

    public EntityList<FormEntity> getFormsAsEntity() {
        return new EntityList<>(forms, ModelFunctions.KIND_2);
    }
}
