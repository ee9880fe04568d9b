/*
 * Holds user settings from the login response, currently a single video id read from
 * "introYoutubeId".
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class UserSettingsModel {

    @SerializedName("introYoutubeId")
    private String youtubeId;

    public String getYoutubeId() {
        return youtubeId;
    }

}
