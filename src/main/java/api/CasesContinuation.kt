/*
 * Passes page and the epoch range straight to apiV2Service.getCases.
 */
package api

internal suspend fun Api.cases(page: Int, fromEpoch: Long, toEpoch: Long) =
    apiV2Service.getCases(page, fromEpoch, toEpoch)
