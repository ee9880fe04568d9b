/*
 * Wraps forms in an IdListRequest, fetches form versions, and unwraps the reply with
 * toApiResponse.
 */
package api

import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

internal suspend fun Api.formVersion(forms: String): ApiV1Response<*> =
    ApiResponses.toApiResponse(apiV1Service.getFormVersions(IdListRequest(forms)))
