/*
 * Deletes a case file by id through the v2 service and returns the raw Retrofit response.
 */
package api

import retrofit2.Response

internal suspend fun Api.deleteCaseFile(fileId: String) : Response<String> {
    return getApiV2Service().deleteCaseFile(fileId)
}
