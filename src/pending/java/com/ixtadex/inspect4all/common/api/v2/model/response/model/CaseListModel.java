package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.List;

import app.dispatch.DraftFunctions;

import collection.EntityList;

import app.model.CaseMeta;

import ra.b_2;

public class CaseListModel {

    @b_2("cases")
    public List<CaseMetaModel> cases;

    /**
     * Returns null, not an empty list, when cases is absent; getCount then reports 0.
     */
    public EntityList<CaseMeta> getCaseMetaAsEntity() {
        if (this.cases == null)
            return null;

        // The list is wrapped as it is, together with DraftFunctions.KIND_3.
        return new EntityList<>(this.cases, DraftFunctions.KIND_3);

    }

    public int getCount() {
        return this.cases == null ? 0 : this.cases.size();
    }

}
