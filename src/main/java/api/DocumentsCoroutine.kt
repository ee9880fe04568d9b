/*
 * Fetches the document list from the v1 service; the result type is inferred from toApiResponse.
 */
package api

import api.ApiResponses.toApiResponse

internal suspend fun Api.documents() = toApiResponse(
    getApiV1Service().getDocuments()
)
