/*
 * Wraps a stored blob's identifier read by Gson from a JSON object's "id" key; the picture, logo
 * and manual fields of other models hold this type.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class BlobModel {
    /**
     * The JSON key is "id", but the field is called blobId; FormTemplate unwraps it to a plain
     * string.
     */
    @SerializedName("id")
    private String blobId;

    @NonNull
    @Override
    public String toString() {
        return "BlobModel{" +
                "blobId='" + blobId + '\'' +
                '}';
    }

    public String getBlobId() {
        return blobId;
    }
}
