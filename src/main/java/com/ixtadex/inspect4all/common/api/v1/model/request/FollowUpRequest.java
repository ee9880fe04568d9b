/*
 * Gson request body for a follow-up, carrying an email address, an email user id, a message, JSON
 * content as a string and a form version id.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class FollowUpRequest {

    @SerializedName("email")
    private final String email;

    @SerializedName("emailUserId")
    private final String emailUserId;

    @SerializedName("message")
    private final String message;

    /**
     * As with the other requests here, the JSON content travels as a string value.
     */
    @SerializedName("jsonString")
    private final String jsonString;

    @SerializedName("formVersionId")
    private final String formVersionId;

    public FollowUpRequest(String email, String emailUserId, String message, String jsonString, String formVersionId) {
        this.email = email;
        this.emailUserId = emailUserId;
        this.message = message;
        this.jsonString = jsonString;
        this.formVersionId = formVersionId;
    }

}
