/*
 * Holds a login response filled by Gson: the user, a token string, the user's settings, and a flag
 * telling whether an active session was revoked. getSettings never returns null, because it falls
 * back to an empty settings object.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class LoginModel {
    @SerializedName("user")
    private UserModel user;

    @SerializedName("token")
    private String token;

    @SerializedName("settings")
    private UserSettingsModel settings;

    /**
     * This is a boxed Boolean, so it stays null when the key is absent, which a caller can tell
     * apart from an explicit false.
     */
    @SerializedName("activeSessionRevoked")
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
        // When "settings" is missing, each call returns a new UserSettingsModel whose youtubeId is
        // null, so callers never need a null check but also never share one instance.
        return settings == null? new UserSettingsModel() : settings;
    }

    public String getToken() {
        return token;
    }

    public UserModel getUser() {
        return user;
    }
}
