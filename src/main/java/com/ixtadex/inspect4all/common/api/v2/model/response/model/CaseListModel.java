/*
 * Holds the cases array of a response as CaseMetaModel objects, and either converts it into an
 * EntityList of CaseMeta or counts its entries.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.List;


import app.util.consumer.Mapper;
import collection.EntityList;

import app.model.CaseMeta;

import com.google.gson.annotations.SerializedName;

public class CaseListModel {

    @SerializedName("cases")
    public List<CaseMetaModel> cases;

    /**
     * A missing cases list gives null here, not an empty EntityList, so callers must check for
     * null before using the result.
     */
    public EntityList<CaseMeta> getCaseMetaAsEntity() {
        if (this.cases == null)
            return null;

        // Each meta model becomes a CaseMeta.
        return new EntityList<>(this.cases, (Mapper) model -> new CaseMeta((CaseMetaModel) model));

    }

    /**
     * A response without cases counts as 0.
     */
    public int getCount() {
        return this.cases == null ? 0 : this.cases.size();
    }

}
