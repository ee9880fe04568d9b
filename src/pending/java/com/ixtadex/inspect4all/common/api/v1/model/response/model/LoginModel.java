package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import ra.b_2;

/**
 * The login reply holds the user, token, settings and session flag.
 */
public class LoginModel {
    @b_2("user")
    private UserModel user;

    @b_2("token")
    private String token;

    @b_2("settings")
    private UserSettingsModel settings;

    /**
     * Boxed Boolean, so an absent value stays null rather than false. Unboxing it directly would
     * throw.
     */
    @b_2("activeSessionRevoked")
    private Boolean activeSessionRevoked;

    @Override
    public String toString() {
        return "LoginModel{" +
                "user=" + user +
                ", token='" + token + '\'' +
                ", settings=" + settings +
                ", activeSessionRevoked=" + activeSessionRevoked +
                '}';
    }

    public Boolean getActiveSessionRevoked() {
        return activeSessionRevoked;
    }

    public UserSettingsModel getSettings() {
        // When settings are absent, a new empty instance is returned on every call and never
        // stored. Its fields are therefore null.
        return settings == null? new UserSettingsModel() : settings;
    }

    public String getToken() {
        return token;
    }

    public UserModel getUser() {
        return user;
    }
}
