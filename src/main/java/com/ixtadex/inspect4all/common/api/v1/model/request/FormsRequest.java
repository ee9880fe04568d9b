/*
 * Gson request body with a single canEdit flag, always sent as true or false.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class FormsRequest {

    @SerializedName("canEdit")
    private final boolean canEdit;

    public FormsRequest(boolean canEdit) {
        this.canEdit = canEdit;
    }

}
