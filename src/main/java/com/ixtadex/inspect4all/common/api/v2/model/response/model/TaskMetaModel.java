package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * Id and version of a task. An absent version reads as 0.
 */
public class TaskMetaModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    public String getId() {
        return this.id;
    }

    public long getVersion() {
        return this.version;
    }
}
