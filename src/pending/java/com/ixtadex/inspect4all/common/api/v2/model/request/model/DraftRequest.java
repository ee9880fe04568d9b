package com.ixtadex.inspect4all.common.api.v2.model.request.model;

import ra.b_2;

/**
 * Carries a single form request token, stored unchanged.
 */
public class DraftRequest {

    @b_2("formRequestToken")
    public String formRequestToken;

    public DraftRequest(String token) {
        formRequestToken = token;
    }
}
