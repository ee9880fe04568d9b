/*
 * Fetches forms and drafts together and unwraps the reply with toApiResponse.
 */
package api

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

internal suspend fun Api.formsDrafts(): ApiV1Response<*> =
    ApiResponses.toApiResponse(apiV1Service.getFormsDrafts())
