/*
 * Represents one saved draft filled by Gson: its ids, timestamps, name, a picture reference, the
 * form version and task it belongs to, and its content as a JSON string. DraftsModel receives
 * lists of these, and DraftEntity is built from each one. The draft's content stays an unparsed
 * string, and any decoding happens elsewhere.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class DraftModel {
    @SerializedName("id")
    private String id;

    @SerializedName("created")
    private String created;

    @SerializedName("updated")
    private String updated;

    @SerializedName("name")
    private String name;

    /**
     * This is a primitive boolean, so it is false when "customName" is missing from the JSON, and
     * it cannot be told apart from an explicit false.
     */
    @SerializedName("customName")
    private boolean customName;

    /**
     * The picture arrives as a nested object and is kept as a BlobModel, so callers reach the id
     * through getOutputPicture().getBlobId().
     */
    @SerializedName("outputPicture")
    private BlobModel outputPicture;

    @SerializedName("formVersionId")
    private String formVersionId;

    @SerializedName("taskId")
    private String taskId;

    @SerializedName("shared")
    private String shared;

    /**
     * The draft's content is held as one string and is not parsed here.
     */
    @SerializedName("jsonString")
    private String jsonString;

    @NonNull
    @Override
    public String toString() {
        // toString does not print customName, taskId or shared. outputPicture is printed through
        // BlobModel's own toString.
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

    /**
     * Returns customName and follows its rule: false when the key was absent.
     */
    public boolean useCustomName() {
        return customName;
    }

}
