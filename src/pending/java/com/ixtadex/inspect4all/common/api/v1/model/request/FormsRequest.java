package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class FormsRequest {

    /**
     * Primitive boolean, so this value is always present, never null.
     */
    @b_2("canEdit")
    private final boolean canEdit;

    public FormsRequest(boolean canEdit) {
        this.canEdit = canEdit;
    }

}
