/*
 * Maps one file reference from JSON with its id, blob id and category; the boxed deletion flag is
 * read back as false when the JSON leaves it out.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

public class FileModel {

    @SerializedName("blobId")
    public String blobId;

    @SerializedName("category")
    public String category;

    @SerializedName("id")
    public String id;

    /**
     * Boxed, so Gson leaves it null when isDeleted is absent; isDeleted() turns that null into
     * false.
     */
    @SerializedName("isDeleted")
    public Boolean isDeleted;

    public String getBlobId() {
        return this.blobId;
    }

    public String getCategory() {
        return this.category;
    }

    public String getId() {
        return this.id;
    }

    public boolean isDeleted() {
        return this.isDeleted == null ? false : this.isDeleted;
    }

    public void setBlobId(String blobId) {
        this.blobId = blobId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Passing null makes isDeleted() report false again.
     */
    public void setDeleted(Boolean deleted) {
        this.isDeleted = deleted;
    }

    public void setId(String id) {
        this.id = id;
    }
}
