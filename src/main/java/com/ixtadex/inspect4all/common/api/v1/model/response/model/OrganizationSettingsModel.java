/*
 * Holds an organization's display settings as filled by Gson: a colour palette and two blob
 * references, one for the app logo and one for the manual. toString nests the output of
 * ColorsModel and BlobModel.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class OrganizationSettingsModel {
    @SerializedName("colors")
    private ColorsModel colors;

    /**
     * Despite the Id suffix, this holds the whole BlobModel; the string id comes from
     * getAppLogoId().getBlobId().
     */
    @SerializedName("appLogo")
    private BlobModel appLogoId;

    /**
     * Like the logo, this holds a BlobModel and not a plain id.
     */
    @SerializedName("appManual")
    private BlobModel appManualId;

    @NonNull
    @Override
    public String toString() {
        return "OrganizationSettingsModel{" +
                "colors=" + colors +
                ", appLogoId=" + appLogoId +
                ", appManualId=" + appManualId +
                '}';
    }

    public BlobModel getAppLogoId() {
        return appLogoId;
    }

    public BlobModel getAppManualId() {
        return appManualId;
    }

    public ColorsModel getColors() {
        return colors;
    }
}
