/*
 * Gson request body for email and password login, sent together with the device OS, device type
 * and version; the fields are final and have no getters, so Gson reads them by reflection.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {

    @SerializedName("email")
    private final String email;

    @SerializedName("password")
    private final String password;

    @SerializedName("deviceOs")
    private final String deviceOs;

    @SerializedName("deviceType")
    private final String deviceType;

    @SerializedName("version")
    private final String version;

    public LoginRequest(String email, String password, String deviceOs, String deviceType, String version) {
        this.email = email;
        this.password = password;
        this.deviceOs = deviceOs;
        this.deviceType = deviceType;
        this.version = version;
    }
}
