package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class FollowUpRequest {

    @b_2("email")
    private final String email;

    @b_2("emailUserId")
    private final String emailUserId;

    @b_2("message")
    private final String message;

    @b_2("jsonString")
    private final String jsonString;

    @b_2("formVersionId")
    private final String formVersionId;

    /**
     * Five String arguments in a fixed order; a swapped pair still compiles, and nulls are stored
     * as given.
     */
    public FollowUpRequest(String email, String emailUserId, String message, String jsonString, String formVersionId) {
        this.email = email;
        this.emailUserId = emailUserId;
        this.message = message;
        this.jsonString = jsonString;
        this.formVersionId = formVersionId;
    }

}
