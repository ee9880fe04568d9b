/*
 * Declares the v1 HTTP endpoints as Retrofit suspend functions, with each path resolved against
 * the base URL of the Retrofit instance. Most calls return Response<ApiV1Response<T>>. Callers
 * such as formVersion, formsDrafts and userList pass that to ApiResponses.toApiResponse, so they
 * get an ApiV1Response even on failure. Some paths are shared by several HTTP verbs, so the verb
 * annotation, not the path alone, selects the operation.
 */
package api

import com.ixtadex.inspect4all.common.api.v1.model.request.BlobRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.DocumentShareRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.DraftFromDocumentRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.FollowUpRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.IdListRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.SaveDraftRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.TemplateStoreAddRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DocumentModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftsModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.IntroductionPackModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import okhttp3.ResponseBody

interface ApiV1Service {

    /**
     * The ContentRedirectRequest goes as the JSON body, and the reply data is a single String.
     */
    @POST("ContentRedirect")
    suspend fun redirectContent(@Body request: ContentRedirectRequest): Response<ApiV1Response<String>>

    /**
     * Returns ResponseBody rather than ApiV1Response, so toApiResponse cannot take it.
     */
    @POST("DownloadBlob")
    suspend fun downloadBlob(@Body request: BlobRequest): Response<ResponseBody>

    /**
     * The "Draft" path serves four methods: POST reads drafts for an id list, PUT saves or
     * updates, and DELETE removes.
     */
    @POST("Draft")
    suspend fun getDrafts(@Body request: IdListRequest): Response<ApiV1Response<List<DraftModel>>>

    /**
     * This is a plain GET with no arguments that returns every document the server lists.
     */
    @GET("Documents")
    suspend fun getDocuments(): Response<ApiV1Response<List<DocumentModel>>>

    /**
     * Like downloadBlob, this returns ResponseBody, so it cannot go through toApiResponse.
     */
    @POST("DownloadMobileAssets")
    suspend fun downloadMobileAssets(): Response<ResponseBody>

    /**
     * The reply data is only a Boolean, so no draft model comes back from this call.
     */
    @PUT("Draft/FromDocument")
    suspend fun createDraftFromDocument(@Body request: DraftFromDocumentRequest): Response<ApiV1Response<Boolean>>

    /**
     * Like createDraftFromDocument, this PUT reports its outcome as a Boolean.
     */
    @PUT("DocumentShare")
    suspend fun shareDocument(@Body request: DocumentShareRequest): Response<ApiV1Response<Boolean>>

    /**
     * The request is an IdListRequest built from one string; formVersion builds it from its forms
     * argument.
     */
    @POST("FormVersion")
    suspend fun getFormVersions(@Body request: IdListRequest): Response<ApiV1Response<List<FormVersionModel>>>

    /**
     * userList builds this IdListRequest from its ids string.
     */
    @POST("User")
    suspend fun getUsers(@Body request: IdListRequest): Response<ApiV1Response<List<UserModel>>>

    /**
     * This returns a wrapped String, while downloadMobileAssets returns the raw body.
     */
    @POST("MobileAssets")
    suspend fun getMobileAssets(): Response<ApiV1Response<String>>

    /**
     * A FollowUpRequest is sent, and the reply data is a Boolean.
     */
    @POST("FollowUp")
    suspend fun followUp(@Body request: FollowUpRequest): Response<ApiV1Response<Boolean>>

    /**
     * saveDraft and updateDraft share verb, path, body type and return type, so both send
     * identical requests, with Unit data.
     */
    @PUT("Draft")
    suspend fun saveDraft(@Body request: SaveDraftRequest): Response<ApiV1Response<Unit>>

    /**
     * The header value is sent exactly as passed, so any scheme prefix must already be in
     * bearerAuth.
     */
    @POST("Logout")
    suspend fun logout(@Header("Authorization") bearerAuth: String): Response<ApiV1Response<Boolean>>

    /**
     * This GET has no arguments and returns a list of introduction packs.
     */
    @GET("IntroductionPacks")
    suspend fun getIntroductionPacks(): Response<ApiV1Response<List<IntroductionPackModel>>>

    /**
     * This takes an id list but returns a single OrganizationModel rather than a list.
     */
    @POST("Organization")
    suspend fun getOrganization(@Body request: IdListRequest): Response<ApiV1Response<OrganizationModel>>

    /**
     * The PUT on "Form" adds a form, while DELETE on the same path removes one by id.
     */
    @PUT("Form")
    suspend fun addForm(@Body request: TemplateStoreAddRequest): Response<ApiV1Response<String>>

    /**
     * The three deletes send the id through Query("id") rather than a request object.
     */
    @DELETE("Form")
    suspend fun deleteForm(@Query("id") id: String?): Response<ApiV1Response<Boolean>>

    /**
     * This is a POST with no body that returns the template store categories.
     */
    @POST("TemplateStore")
    suspend fun getTemplateStoreCategories(): Response<ApiV1Response<List<FormTemplateCategory>>>

    /**
     * Here id is non-null, unlike deleteForm, whose null id makes Retrofit leave the query
     * parameter out.
     */
    @DELETE("Document")
    suspend fun deleteDocument(@Query("id") id: String): Response<ApiV1Response<Boolean>>

    @DELETE("Draft")
    suspend fun deleteDraft(@Query("id") id: String): Response<ApiV1Response<Boolean>>

    /**
     * This is a POST with no body that returns a single DraftsModel.
     */
    @POST("FormsDrafts")
    suspend fun getFormsDrafts(): Response<ApiV1Response<DraftsModel>>

    /**
     * This sends the same PUT on "Draft" as saveDraft.
     */
    @PUT("Draft")
    suspend fun updateDraft(@Body request: SaveDraftRequest): Response<ApiV1Response<Unit>>
}
