/*
 * Wraps the "forms" array of a response. It can return the forms as a read-only view or as a new
 * list of FormEntity built one per model.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;


import app.model.FormEntity;

import java.util.Collections;
import java.util.List;

import java.util.stream.Collectors;

import com.google.gson.annotations.SerializedName;

public class FormsModel {
    @SerializedName("forms")
    private List<FormModel> forms;

    /**
     * Collections.unmodifiableList throws NullPointerException when forms is null, for example
     * when the key is missing.
     */
    public List<FormModel> getForms() {
        return Collections.unmodifiableList(forms);
    }

    /**
     * Maps with the FormEntity constructor, keeping list order, and casts the result to a raw
     * List.
     */
    public List<FormEntity> getFormsAsEntity() {
        return (List) forms.stream().map(FormEntity::new).collect(Collectors.toList());
    }
}
