/*
 * Adds a case deletion call on the version 2 service to Api.
 */
package api

suspend fun Api.deleteCaseFetch(caseId: String) =
        getApiV2Service().deleteCase(caseId)
