package api

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

/**
 * Logs out [token] through the service without a token.
 */
class LogoutCoroutine(
    private val api: Api,
    private val token: String
) {

    suspend fun invokeSuspend(): ApiV1Response<Boolean> {
        // The token to end is passed as an argument to the no-token service.
        val service = api.apiV1ServiceNoToken
        val response = service.logout(token)
        return ApiResponses.toApiResponse(response)
    }
}
