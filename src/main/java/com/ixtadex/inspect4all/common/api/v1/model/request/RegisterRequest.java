/*
 * Gson request body for registering an account with email, password, names, organization, phone,
 * device details and an introduction pack id.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class RegisterRequest {

    @SerializedName("email")
    private final String email;

    @SerializedName("password")
    private final String password;

    /**
     * The JSON keys are lowercase firstname and lastname, so the annotations, not the Java field
     * names, decide what the server sees.
     */
    @SerializedName("firstname")
    private final String firstName;

    @SerializedName("lastname")
    private final String lastName;

    @SerializedName("organization")
    private final String organization;

    @SerializedName("deviceOs")
    private final String deviceOs;

    @SerializedName("deviceType")
    private final String deviceType;

    @SerializedName("phone")
    private final String phone;

    /**
     * The field is named introductionPack but is sent under introductionPackId.
     */
    @SerializedName("introductionPackId")
    private final String introductionPack;

    public RegisterRequest(String email, String password, String firstName, String lastName, String organization,
                           String deviceOs, String deviceType, String phone, String introductionPack) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.organization = organization;
        this.deviceOs = deviceOs;
        this.deviceType = deviceType;
        this.phone = phone;
        this.introductionPack = introductionPack;
    }
}
