package api

/**
 * Wraps the mobile assets call into an API response through ApiResponses.
 */
suspend fun Api.mobileAssetsTime() =
  ApiResponses.toApiResponse(getApiV1Service().getMobileAssets())
