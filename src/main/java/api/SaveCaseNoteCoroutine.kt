/*
 * Updates a case note on the v2 service, using the note's own id as the target, and returns the
 * response typed as CaseModel rather than as a note.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel

import com.ixtadex.inspect4all.common.api.v2.model.request.model.CaseNoteRequestModel
import retrofit2.Response

internal suspend fun Api.saveCaseNote(caseNote: CaseNoteRequestModel) : Response<CaseModel> {
    return getApiV2Service().updateCaseNote(caseNote.id, caseNote)
}
