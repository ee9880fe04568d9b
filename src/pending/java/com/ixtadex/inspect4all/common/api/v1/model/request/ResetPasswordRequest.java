package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class ResetPasswordRequest {

    @b_2("currentPassword")
    private final String currentPassword;

    @b_2("newPassword")
    private final String newPassword;

    /**
     * Both are Strings, so passing them in the wrong order still compiles.
     */
    public ResetPasswordRequest(String currentPassword, String newPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

}
