/*
 * Holds group members read from the JSON key users as GroupMemberMetaModel objects and turns them
 * into an EntityList of GroupMemberMeta.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;


import java.util.List;

import app.util.consumer.Mapper;
import collection.EntityList;

import app.model.GroupMemberMeta;

import com.google.gson.annotations.SerializedName;

public class GroupMemberListModel {

    /**
     * The key is users, not groupMembers; Gson matches on the annotation, not on the field name.
     */
    @SerializedName("users")
    public List<GroupMemberMetaModel> groupMembers;

    /**
     * Returns null when the list is missing; otherwise each element is cast and wrapped in a
     * GroupMemberMeta.
     */
    public EntityList<GroupMemberMeta> getGroupMemberMetaAsEntity() {
        if (this.groupMembers == null)
            return null;

        return new EntityList<>(this.groupMembers, (Mapper) model -> new GroupMemberMeta((GroupMemberMetaModel) model));

    }

    public int getCount() {
        return this.groupMembers == null ? 0 : this.groupMembers.size();
    }

}
