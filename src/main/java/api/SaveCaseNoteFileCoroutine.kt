/*
 * Uploads an image to a case note as multipart form data through the v2 service, building the body
 * the same way as the case-file upload; the note id comes first and the case id second.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

internal suspend fun Api.saveCaseNoteFile(picture: File, fileName: String, caseNoteId :String
                                          , caseId :String) :Response<CaseModel>{
    val requestFile: RequestBody =  picture.asRequestBody("image/*".toMediaType())

    // file is the form field name, and fileName is the name reported to the server.
    val picMultipart: MultipartBody.Part =  MultipartBody.Part.createFormData("file", fileName, requestFile)
    return  getApiV2Service().uploadCaseNoteFile(caseNoteId, caseId, picMultipart)
}
