package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import app.dispatch.CaseFunctions;

import java.util.List;

import collection.EntityList;

import app.model.GroupMemberMeta;

import ra.b_2;

public class GroupMemberListModel {

    /**
     * The field is named groupMembers but is bound to the "users" key.
     */
    @b_2("users")
    public List<GroupMemberMetaModel> groupMembers;

    /**
     * Returns null when users is absent; getCount then gives 0.
     */
    public EntityList<GroupMemberMeta> getGroupMemberMetaAsEntity() {
        if (this.groupMembers == null)
            return null;

        return new EntityList<>(this.groupMembers, CaseFunctions.KIND_3);

    }

    public int getCount() {
        return this.groupMembers == null ? 0 : this.groupMembers.size();
    }

}
