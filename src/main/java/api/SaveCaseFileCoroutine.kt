/*
 * Uploads an image to a case as multipart form data through the v2 service. The file becomes a
 * request body, which is wrapped in a form part and then sent together with the case and draft
 * ids.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response

internal suspend fun Api.saveCaseFile(picture: File,
                                      fileName: String,
                                      caseId :String
                                      , draftId :String) : Response<CaseModel> {

    val requestFile: RequestBody =  picture.asRequestBody("image/*".toMediaType())

    // The form field is named file; the server sees fileName rather than the name of the file on
    // disk.
    val picMultipart: MultipartBody.Part =  MultipartBody.Part.createFormData("file", fileName, requestFile)
    return getApiV2Service().uploadCaseFile( caseId,
        draftId,picMultipart)
}
