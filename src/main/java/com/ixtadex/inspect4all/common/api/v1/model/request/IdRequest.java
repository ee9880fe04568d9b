/*
 * Gson request body carrying a single id string under the key id.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class IdRequest {

    @SerializedName("id")
    private final String id;

    public IdRequest(String id) {
        this.id = id;
    }

}
