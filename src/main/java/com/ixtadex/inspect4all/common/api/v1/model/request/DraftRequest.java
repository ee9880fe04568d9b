/*
 * Gson request body carrying a draft's id, name, form version, JSON content, timestamps, finalized
 * flag and output picture fields, all set once in the constructor.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class DraftRequest {

    @SerializedName("id")
    private final String id;

    @SerializedName("name")
    private final String name;

    @SerializedName("formVersionId")
    private final String formVersionId;

    /**
     * The JSON content is a plain String field, so Gson sends it as an escaped string value, not
     * as a nested object.
     */
    @SerializedName("jsonString")
    private final String jsonString;

    /**
     * Timestamps arrive already as strings; their format is whatever the caller chose.
     */
    @SerializedName("updated")
    private final String updated;

    @SerializedName("created")
    private final String created;

    @SerializedName("finalized")
    private final boolean finalized;

    @SerializedName("outputPictureId")
    private final String outputPictureId;

    /**
     * Unlike the String fields, these primitive booleans can never be null, so they always have a
     * value to send.
     */
    @SerializedName("outputPictureRemoved")
    private final boolean outputPictureRemoved;

    @SerializedName("outputPictureBase64")
    private final String outputPictureBase64;

    public DraftRequest(String id, String name, String formVersionId, String jsonString,
                        String updated, String created, boolean finalized,
                        String outputPictureId, boolean outputPictureRemoved, String outputPictureBase64) {
        this.id = id;
        this.name = name;
        this.formVersionId = formVersionId;
        this.jsonString = jsonString;
        this.updated = updated;
        this.created = created;
        this.finalized = finalized;
        this.outputPictureId = outputPictureId;
        this.outputPictureRemoved = outputPictureRemoved;
        this.outputPictureBase64 = outputPictureBase64;
    }
}
