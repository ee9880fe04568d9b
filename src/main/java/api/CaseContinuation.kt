/*
 * Passes id to apiV2Service.getCase and returns its result unchanged.
 */
package api

internal suspend fun Api.caseResult(id: String) =
    apiV2Service.getCase(id)
