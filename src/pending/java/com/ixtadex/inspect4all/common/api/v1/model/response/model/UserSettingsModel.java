package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import ra.b_2;

/**
 * The default instance made by LoginModel.getSettings leaves youtubeId as null.
 */
public class UserSettingsModel {

    @b_2("introYoutubeId")
    private String youtubeId;

    public String getYoutubeId() {
        return youtubeId;
    }

}
