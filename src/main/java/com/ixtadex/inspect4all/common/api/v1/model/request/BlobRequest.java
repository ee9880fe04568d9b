/*
 * Gson request body holding a blob id together with mode, size, upscale and output options.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import app.sync2.SyncImages;

import com.google.gson.annotations.SerializedName;

public class BlobRequest {

    @SerializedName("id")
    private final String id;

    @SerializedName("mode")
    private final String mode;

    @SerializedName("size")
    private final String size;

    @SerializedName("upscale")
    private final Boolean upscale;

    @SerializedName("output")
    private final String output;

    public BlobRequest(String id, SyncImages.ImageScale mode, String size,
                       Boolean upscale, String output) {
        this.id = id;
        // The scale enum is sent as its toString text, and a null mode stays null instead of
        // throwing.
        this.mode = mode == null ? null : mode.toString();
        this.size = size;
        this.upscale = upscale;
        this.output = output;
    }

}
