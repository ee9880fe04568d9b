/*
 * Gson data holder for one group member, with fields named as in the v2 response; each getter
 * returns its field unchanged.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user who can be assigned cases in a group.
 */
public class GroupMemberModel {

    @SerializedName("id")
    public String id;

    /**
     * When the JSON omits this key, the field keeps the Java default of 0, because Gson leaves
     * unmatched fields as they are.
     */
    @SerializedName("version")
    public long version;

    @SerializedName("initials")
    public String initials;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    public String getId() {
        return this.id;
    }

    public long getVersion() {
        return this.version;
    }

    public String getInitials() {
        return this.initials;
    }

    public String getName() {
        return this.name;
    }

    public String getEmail() {
        return this.email;
    }
}
