/*
 * Fetches organizations by ids through version 1, wrapped by ApiResponses.
 */
package api

import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest

suspend fun Api.organizationFetch(ids: String) =
        ApiResponses.toApiResponse(getApiV1Service().getOrganization(IdListRequest(ids)))
