package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class DraftFromDocumentRequest {

    @b_2("id")
    private final String id;

    @b_2("documentId")
    private final String documentId;

    /**
     * Two String ids in a fixed order; swapping them still compiles.
     */
    public DraftFromDocumentRequest(String id, String documentId) {
        this.id = id;
        this.documentId = documentId;
    }

}
