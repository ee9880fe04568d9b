package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import ra.b_2;

/**
 * Note on a case. created stays a string until getCreated parses it.
 */
public class CaseNoteModel {

    @b_2("created")
    public String created;

    @b_2("id")
    public String id;

    @b_2("text")
    public String text;

    @b_2("userId")
    public String userId;

    @b_2("files")
    public List<FileModel> files;

    /**
     * A null files gives a fresh empty list that is not stored back.
     */
    public List<FileModel> getFiles() {
        return this.files == null ? new ArrayList<>() : this.files;
    }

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
