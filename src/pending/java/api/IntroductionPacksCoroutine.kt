package api

/**
 * Loads the introduction packs through the service without a token.
 */
class IntroductionPacksCoroutine(private val api: Api) {

    suspend fun invokeSuspend(): ApiResult {
        // Calls the no-token service and wraps the raw response as an ApiResult.
        val service = api.apiV1ServiceNoToken
        val response = service.getIntroductionPacks()
        return ApiResponses.toApiResponse(response)
    }
}
