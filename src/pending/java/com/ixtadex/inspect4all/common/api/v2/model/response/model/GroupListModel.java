package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.List;

import app.dispatch.ModelFunctions;

import collection.EntityList;

import app.model.GroupMeta;

import ra.b_2;

public class GroupListModel {

    @b_2("groups")
    public List<GroupMetaModel> groups;

    /**
     * Returns null when groups is absent, unlike the task and notification lists, which return an
     * empty EntityList.
     */
    public EntityList<GroupMeta> getGroupMetaAsEntity() {
        if (this.groups == null)
            return null;

        return new EntityList<>(this.groups, ModelFunctions.KIND_4);

    }

    public int getCount() {
        return this.groups == null ? 0 : this.groups.size();
    }

}
