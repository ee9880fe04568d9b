/*
 * Builds the request body for saving a draft from a DraftEntity, copying its metadata and loading
 * content the entity does not hold inline: JSON from JsonStorage when the entity's JSON is blank,
 * and a custom cover image from ImageStorage as Base64. Two public constructors choose between a
 * save without sharing and a save with share details, and both delegate to one private
 * constructor.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import android.content.Context;
import android.util.Base64;

import app.model.DraftEntity;

import app.storage.ImageStorage;
import app.storage.JsonStorage;

import com.google.gson.annotations.SerializedName;

public class SaveDraftRequest {

    @SerializedName("outputPictureRemoved")
    private Boolean outputPictureRemoved;

    @SerializedName("id")
    private final String id;

    @SerializedName("name")
    private final String name;

    @SerializedName("customName")
    private final boolean customName;

    @SerializedName("updated")
    private final String updated;

    @SerializedName("created")
    private final String created;

    @SerializedName("finalized")
    private final boolean finalized;

    @SerializedName("share")
    private String share;

    @SerializedName("shareMessage")
    private String shareMessage;

    @SerializedName("doNotWaitForPdf")
    private final Boolean doNotWaitForPdf;

    @SerializedName("jsonString")
    private final String jsonString;

    @SerializedName("formVersionId")
    private final String formVersionId;

    @SerializedName("taskId")
    private final String taskId;

    @SerializedName("outputPictureId")
    private final String outputPictureId;

    @SerializedName("outputPictureBase64")
    private String outputPictureBase64;

    public SaveDraftRequest(Context context, DraftEntity draft,
                            Boolean doNotWaitForPdf) {
        // Plain save: no share target or message, and the caller decides whether to wait for the
        // PDF.
        this(context, draft, null, null, doNotWaitForPdf);
    }

    public SaveDraftRequest(Context context, DraftEntity draft,
                            String share, String shareMessage) {
        // Share save: the share fields come from the caller and doNotWaitForPdf is always FALSE.
        this(context, draft, share, shareMessage, Boolean.FALSE);
    }

    private SaveDraftRequest(Context context, DraftEntity draft,
                             String share, String shareMessage, Boolean doNotWaitForPdf) {
        this.id = draft.uuid;
        this.name = draft.name;
        this.customName = draft.customName;
        // lastUpdated and dateCreated must be non-null, since toString is called on them directly.
        this.updated = draft.lastUpdated.toString();
        this.created = draft.dateCreated.toString();
        // finalized is true only when status equals 5.
        this.finalized = draft.status == 5;
        this.share = share;
        this.shareMessage = shareMessage;
        this.doNotWaitForPdf = doNotWaitForPdf;

        // When the inline JSON is blank, draft.json is used as the name of a stored text file.
        if (draft.isJsonBlank()) {
            context.getContentResolver();
            JsonStorage json = new JsonStorage(context);
            this.jsonString = json.readTextByName(draft.json);
        } else {
            this.jsonString = draft.json;
        }

        this.formVersionId = draft.activeFormVersionUuid;
        this.taskId = draft.taskId;
        this.outputPictureId = draft.coverImageUuid;

        // The cover is embedded only for a custom cover that has an id; otherwise
        // outputPictureBase64 stays null.
        if (this.outputPictureId != null && draft.customCover) {
            ImageStorage image = new ImageStorage(context);
            byte[] coverBytes = image.readBytes(image.resolve(this.outputPictureId));
            this.outputPictureBase64 = Base64.encodeToString(coverBytes, Base64.NO_WRAP);
        }
    }

}
