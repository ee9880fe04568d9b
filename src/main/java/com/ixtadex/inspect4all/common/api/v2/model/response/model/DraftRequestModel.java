package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a draft request: the id of the draft the server made.
 */
public class DraftRequestModel {

    @SerializedName("id")
    public String id;

    public String getId() {
        return this.id;
    }
}
