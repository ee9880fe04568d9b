package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class ForgotPasswordRequest {

    @b_2("email")
    private final String email;

    /**
     * The email is stored as given, with no trimming or check.
     */
    public ForgotPasswordRequest(String email) {
        this.email = email;
    }

}
