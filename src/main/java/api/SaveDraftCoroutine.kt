/*
 * Sends an edited draft to the v1 updateDraft endpoint; SaveDraftRequest is built from the Android
 * context, the local DraftEntity and the publisher flag, and toApiResponse wraps the result.
 */
package api

import api.ApiResponses.toApiResponse
import android.content.Context
import app.model.DraftEntity
import com.ixtadex.inspect4all.common.api.v1.model.request.SaveDraftRequest

internal suspend fun Api.saveDraft(context: Context, document: DraftEntity, isPublisher : Boolean) = toApiResponse(
    getApiV1Service().updateDraft(SaveDraftRequest(context, document, isPublisher))
)
