package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class IdRequest {

    @b_2("id")
    private final String id;

    /**
     * The id is stored as given; null is not rejected.
     */
    public IdRequest(String id) {
        this.id = id;
    }

}
