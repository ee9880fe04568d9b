package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class LoginRequest {

    @b_2("email")
    private final String email;

    @b_2("password")
    private final String password;

    @b_2("deviceOs")
    private final String deviceOs;

    @b_2("deviceType")
    private final String deviceType;

    @b_2("version")
    private final String version;

    /**
     * Five String arguments in a fixed order; nothing is trimmed, checked or hashed here, values
     * are stored as passed.
     */
    public LoginRequest(String email, String password, String deviceOs, String deviceType, String version) {
        this.email = email;
        this.password = password;
        this.deviceOs = deviceOs;
        this.deviceType = deviceType;
        this.version = version;
    }
}
