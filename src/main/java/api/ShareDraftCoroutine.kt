/*
 * Shares a draft by posting to the v1 saveDraft endpoint, using the SaveDraftRequest constructor
 * that takes a draftId and an email instead of a publisher flag.
 */
package api

import api.ApiResponses.toApiResponse
import android.content.Context
import app.model.DraftEntity
import com.ixtadex.inspect4all.common.api.v1.model.request.SaveDraftRequest

internal suspend fun Api.shareDraft(context: Context, document: DraftEntity, draftId: String, email: String) = toApiResponse(
    getApiV1Service().saveDraft(SaveDraftRequest(context, document, draftId, email))
)
