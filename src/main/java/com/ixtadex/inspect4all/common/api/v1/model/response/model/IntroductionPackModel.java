package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * An introduction pack a new user can pick when registering; its id is sent as
 * introductionPackId.
 */
public class IntroductionPackModel {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
