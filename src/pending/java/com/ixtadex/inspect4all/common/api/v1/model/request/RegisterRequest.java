package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class RegisterRequest {

    @b_2("email")
    private final String email;

    @b_2("password")
    private final String password;

    /**
     * Keys differ from field names: firstName uses firstname, lastName uses lastname, and
     * introductionPack uses introductionPackId.
     */
    @b_2("firstname")
    private final String firstName;

    @b_2("lastname")
    private final String lastName;

    @b_2("organization")
    private final String organization;

    @b_2("deviceOs")
    private final String deviceOs;

    @b_2("deviceType")
    private final String deviceType;

    @b_2("phone")
    private final String phone;

    @b_2("introductionPackId")
    private final String introductionPack;

    /**
     * Nine String arguments in a fixed order, so a swapped pair still compiles; each is stored
     * unchecked.
     */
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
