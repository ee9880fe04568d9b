package api

import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel

/**
 * Loads the introduction packs through the service without a token.
 */
class IntroductionPacksCoroutine(private val api: Api) {

    suspend fun invokeSuspend(): ApiV1Response<List<IntroductionPackModel>> {
        // Calls the no-token service and wraps the raw response as an ApiV1Response.
        val service = api.apiV1ServiceNoToken
        val response = service.getIntroductionPacks()
        return ApiResponses.toApiResponse(response)
    }
}
