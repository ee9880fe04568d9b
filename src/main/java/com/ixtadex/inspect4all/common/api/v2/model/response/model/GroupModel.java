/*
 * Gson data holder for a group in the v2 response, which reuses the v1 user model for its member
 * list; the getters hand back the fields exactly as Gson set them.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;

import java.util.List;

/**
 * A group with its members (only their ids are read).
 */
public class GroupModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    @SerializedName("name")
    public String name;

    /**
     * Reads as false when the JSON omits the key.
     */
    @SerializedName("allowedToAddCases")
    public boolean allowedToAddCases;

    /**
     * Null when the key is absent; getUsers returns this same list, not a copy.
     */
    @SerializedName("users")
    public List<UserModel> users;

    public String getId() {
        return this.id;
    }

    public long getVersion() {
        return this.version;
    }

    public String getName() {
        return this.name;
    }

    public boolean getAllowedToAddCases() {
        return this.allowedToAddCases;
    }

    public List<UserModel> getUsers() {
        return this.users;
    }
}
