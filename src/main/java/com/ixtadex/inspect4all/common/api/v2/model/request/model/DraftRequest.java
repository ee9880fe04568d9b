/*
 * Wraps a single form request token so Gson writes it under the key formRequestToken.
 */
package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import com.google.gson.annotations.SerializedName;

public class DraftRequest {

    @SerializedName("formRequestToken")
    public String formRequestToken;

    public DraftRequest(String token) {
        formRequestToken = token;
    }
}
