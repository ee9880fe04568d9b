package com.ixtadex.inspect4all.common.api.v1.model.request;

import app.sync2.SyncImages;

import ra.b_2;

public class BlobRequest {

    @b_2("id")
    private final String id;

    @b_2("mode")
    private final String mode;

    @b_2("size")
    private final String size;

    @b_2("upscale")
    private final Boolean upscale;

    @b_2("output")
    private final String output;

    public BlobRequest(String id, SyncImages.ImageScale mode, String size,
                       Boolean upscale, String output) {
        this.id = id;
        // mode is kept as its toString() text; a null mode stays null instead of throwing.
        this.mode = mode == null ? null : mode.toString();
        this.size = size;
        this.upscale = upscale;
        this.output = output;
    }

}
