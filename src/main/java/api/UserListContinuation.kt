/*
 * Wraps ids in an IdListRequest, fetches those users, and unwraps the reply with toApiResponse.
 */
package api

import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

internal suspend fun Api.userList(ids: String): ApiV1Response<*> =
    ApiResponses.toApiResponse(apiV1Service.getUsers(IdListRequest(ids)))
