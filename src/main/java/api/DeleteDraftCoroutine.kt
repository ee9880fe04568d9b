/*
 * Deletes a draft through the v1 service; toApiResponse converts the Retrofit result into an
 * ApiV1Response<Boolean>.
 */
package api

import api.ApiResponses.toApiResponse
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

internal suspend fun Api.deleteDraft(documentId: String): ApiV1Response<Boolean> {
    return toApiResponse(getApiV1Service().deleteDraft(documentId))
}
