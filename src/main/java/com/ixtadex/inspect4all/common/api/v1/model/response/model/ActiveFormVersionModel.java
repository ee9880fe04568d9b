/*
 * Holds the identifier and update stamp of a form version, filled by Gson from a JSON object with
 * "id" and "updated" keys. Both stay null when a key is missing, and toString prints them quoted.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class ActiveFormVersionModel {
    @SerializedName("id")
    private String id;

    @SerializedName("updated")
    private String updated;

    @NonNull
    @Override
    public String toString() {
        return "ActiveFormVersionModel{" +
                "id='" + id + '\'' +
                ", updated='" + updated + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }
}
