/*
 * Gson request body pairing an id with a documentId, both sent as given and either possibly null.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class DraftFromDocumentRequest {

    @SerializedName("id")
    private final String id;

    @SerializedName("documentId")
    private final String documentId;

    public DraftFromDocumentRequest(String id, String documentId) {
        this.id = id;
        this.documentId = documentId;
    }

}
