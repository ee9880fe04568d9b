/*
 * Holds the groups array of a response as GroupMetaModel objects, which can be converted into an
 * EntityList of GroupMeta or counted without a null check.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.List;


import app.util.consumer.Mapper;
import collection.EntityList;

import app.model.GroupMeta;

import com.google.gson.annotations.SerializedName;

public class GroupListModel {

    @SerializedName("groups")
    public List<GroupMetaModel> groups;

    public EntityList<GroupMeta> getGroupMetaAsEntity() {
        if (this.groups == null)
            return null;

        // Reached only when the list exists; a missing list returned null above. Each entry is
        // cast to GroupMetaModel and wrapped in a GroupMeta.
        return new EntityList<>(this.groups, (Mapper) model -> new GroupMeta((GroupMetaModel) model));

    }

    public int getCount() {
        return this.groups == null ? 0 : this.groups.size();
    }

}
