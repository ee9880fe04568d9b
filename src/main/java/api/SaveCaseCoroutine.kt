/*
 * Updates a case on the v2 service, taking the target id from the model itself, and returns the
 * raw response.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel
import retrofit2.Response

internal suspend fun Api.saveCase(case: CaseModel): Response<CaseModel> {
    return getApiV2Service().updateCase(case.id, case)
}
