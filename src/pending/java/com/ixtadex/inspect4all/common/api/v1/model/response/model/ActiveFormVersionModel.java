package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import ra.b_2;

/**
 * Both fields are plain strings with no constructor or setters, so they stay null unless filled
 * from outside this class.
 */
public class ActiveFormVersionModel {
    @b_2("id")
    private String id;

    @b_2("updated")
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
