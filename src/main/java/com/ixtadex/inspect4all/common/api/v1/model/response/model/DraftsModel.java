/*
 * Holds the three lists from one response: forms, their versions and drafts. It turns each list
 * into an EntityList of app entities. Each AsEntity method passes its raw model list together with
 * a mapper lambda that builds one entity from one model. The three lists are mapped on their own,
 * and nothing here links a draft to its form version or a version to its form. Every call creates
 * a new EntityList.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import app.util.consumer.Mapper;
import collection.EntityList;


import app.model.DraftEntity;
import app.model.FormEntity;
import app.model.FormVersionEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class DraftsModel {
    @SerializedName("forms")
    private List<FormModel> forms;

    @SerializedName("formVersions")
    private List<FormVersionModel> formVersions;

    @SerializedName("drafts")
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

    /**
     * These private getters are not called in this class; the public AsEntity methods read the
     * fields directly.
     */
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
     * The lambda is cast to raw Mapper, so its argument comes in untyped and has to be cast to
     * DraftModel before the DraftEntity constructor is called.
     */
    public EntityList<DraftEntity> getDraftsAsEntity() {
        return new EntityList<>(drafts, (Mapper) model -> new DraftEntity((DraftModel) model));
    }

    /**
     * Same pattern as for drafts: each FormVersionModel is turned into a FormVersionEntity.
     */
    public EntityList<FormVersionEntity> getFormVersionsAsEntity() {
        return new EntityList<>(formVersions, (Mapper) model -> new FormVersionEntity((FormVersionModel) model));
    }

    /**
     * Each FormModel is turned into a FormEntity, the same conversion FormsModel does with a
     * stream.
     */
    public EntityList<FormEntity> getFormsAsEntity() {
        return new EntityList<>(forms, (Mapper) model -> new FormEntity((FormModel) model));
    }
}
