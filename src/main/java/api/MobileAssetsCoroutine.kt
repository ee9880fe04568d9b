package api

/**
 * Downloads the mobile assets; yields null when the response has no body.
 */
class MobileAssetsCoroutine(private val api: Api) {

    suspend fun invokeSuspend() = run {
        val service = api.apiV1Service
        val response = service.downloadMobileAssets()
        // A response without a body yields null instead of reading its bytes.
        val body = response.body()
        if (body == null) {
            null
        } else {
            body.bytes()
        }
    }
}
