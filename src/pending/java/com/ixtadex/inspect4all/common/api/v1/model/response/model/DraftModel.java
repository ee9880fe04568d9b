package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import ra.b_2;

/**
 * A single draft as received. The body lives in jsonString, and its picture is a nested BlobModel.
 */
public class DraftModel {
    @b_2("id")
    private String id;

    @b_2("created")
    private String created;

    @b_2("updated")
    private String updated;

    @b_2("name")
    private String name;

    /**
     * Primitive boolean, so when the value is absent it reads as false and useCustomName() returns
     * false.
     */
    @b_2("customName")
    private boolean customName;

    @b_2("outputPicture")
    private BlobModel outputPicture;

    @b_2("formVersionId")
    private String formVersionId;

    @b_2("taskId")
    private String taskId;

    @b_2("shared")
    private String shared;

    @b_2("jsonString")
    private String jsonString;

    @NonNull
    @Override
    public String toString() {
        // This includes the whole jsonString, so logging a draft prints its full payload.
        return "DraftModel{" +
                "id='" + id + '\'' +
                ", created='" + created + '\'' +
                ", updated='" + updated + '\'' +
                ", name='" + name + '\'' +
                ", outputPicture=" + outputPicture +
                ", formVersionId='" + formVersionId + '\'' +
                ", jsonString='" + jsonString + '\'' +
                '}';
    }

    public String getCreated() {
        return created;
    }

    public String getFormVersionId() {
        return formVersionId;
    }

    public String getId() {
        return id;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getName() {
        return name;
    }

    /**
     * This can be null. Unlike FormTemplate, this getter does not unwrap the blob id or guard
     * against null.
     */
    public BlobModel getOutputPicture() {
        return outputPicture;
    }

    public String getShared() {
        return shared;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean useCustomName() {
        return customName;
    }

}
