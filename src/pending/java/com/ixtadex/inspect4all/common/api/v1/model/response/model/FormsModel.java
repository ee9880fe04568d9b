package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import app.dispatch.CaseFunctions;

import app.model.FormEntity;

import java.util.Collections;
import java.util.List;

import lh.a0_2;
import lh.e0_2;
import lh.e_2;
import lh.g0_2;
import lh.g_2;

import ra.b_2;

public class FormsModel {
    @b_2("forms")
    private List<FormModel> forms;

    public List<FormModel> getForms() {
        // Collections.unmodifiableList throws NullPointerException when forms is null. The wrapper
        // is read-only but still reflects the live list.
        return Collections.unmodifiableList(forms);
    }

    public List<FormEntity> getFormsAsEntity() {
        e0_2 stream = g0_2.a(forms);
        e0_2 mapped = ((a0_2) stream).j(CaseFunctions.KIND_4);
        e_2 collector = g_2.a();
        return (List) ((a0_2) mapped).g(collector);
    }
}
