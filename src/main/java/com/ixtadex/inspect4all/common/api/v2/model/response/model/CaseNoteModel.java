/*
 * Maps one note of a case from JSON, with its text, author id, creation time and attached files;
 * getFiles turns a missing list into a new empty one and getCreated parses the stored timestamp
 * string.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import com.google.gson.annotations.SerializedName;

public class CaseNoteModel {

    @SerializedName("created")
    public String created;

    @SerializedName("id")
    public String id;

    @SerializedName("text")
    public String text;

    @SerializedName("userId")
    public String userId;

    @SerializedName("files")
    public List<FileModel> files;

    public List<FileModel> getFiles() {
        return this.files == null ? new ArrayList<>() : this.files;
    }

    /**
     * Parses created with no null branch.
     */
    public DateTime getCreated() {
        return new DateTime(created);
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getUserId() {
        return userId;
    }
}
