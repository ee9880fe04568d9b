package api

/**
 * Wraps the mobile assets call into an API response through ResponseMapper.
 */
suspend fun Api.mobileAssetsTime() =
  ResponseMapper.toApiResponse(getApiV1Service().getMobileAssets())
