/*
 * Fetches a draft by wrapping the given document id in an IdListRequest for the v1 drafts
 * endpoint.
 */
package api

import api.ApiResponses.toApiResponse
import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest

internal suspend fun Api.draft(documentId: String) = toApiResponse(
    getApiV1Service().getDrafts(IdListRequest(documentId))
)
