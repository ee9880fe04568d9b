/*
 * Asks the v1 service to create a draft from an existing document; the nullable name passes
 * unchanged into DraftFromDocumentRequest, and toApiResponse wraps the result.
 */
package api

import api.ApiResponses.toApiResponse
import com.ixtadex.inspect4all.common.api.v1.model.request.DraftFromDocumentRequest

internal suspend fun Api.draftFromDocument(documentId: String, name:String?) = toApiResponse(
    getApiV1Service().createDraftFromDocument(DraftFromDocumentRequest(documentId, name))
)
