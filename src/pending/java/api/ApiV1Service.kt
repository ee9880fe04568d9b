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
import app.net.call.x_2
import routing.a_2
import routing.b_2
import routing.f_2
import routing.i_2
import routing.o_2
import routing.p_2
import routing.t_2
import ti.d0_2

/**
 * The shown extension functions pass these results through ApiResponses.toApiResponse, which turns
 * a failed call into a non-null response.
 */
interface ApiV1Service {

    @o_2("ContentRedirect")
    suspend fun redirectContent(@a_2 request: ContentRedirectRequest): x_2<ApiV1Response<String>>

    /**
     * Returns d0_2 rather than ApiV1Response, so toApiResponse cannot take it.
     */
    @o_2("DownloadBlob")
    suspend fun downloadBlob(@a_2 request: BlobRequest): x_2<d0_2>

    /**
     * The "Draft" route is shared by getDrafts, saveDraft, updateDraft and deleteDraft; only the
     * annotation tells them apart.
     */
    @o_2("Draft")
    suspend fun getDrafts(@a_2 request: IdListRequest): x_2<ApiV1Response<List<DraftModel>>>

    @f_2("Documents")
    suspend fun getDocuments(): x_2<ApiV1Response<List<DocumentModel>>>

    /**
     * Like downloadBlob, this returns d0_2, so it cannot go through toApiResponse.
     */
    @o_2("DownloadMobileAssets")
    suspend fun downloadMobileAssets(): x_2<d0_2>

    @p_2("Draft/FromDocument")
    suspend fun createDraftFromDocument(@a_2 request: DraftFromDocumentRequest): x_2<ApiV1Response<Boolean>>

    @p_2("DocumentShare")
    suspend fun shareDocument(@a_2 request: DocumentShareRequest): x_2<ApiV1Response<Boolean>>

    @o_2("FormVersion")
    suspend fun getFormVersions(@a_2 request: IdListRequest): x_2<ApiV1Response<List<FormVersionModel>>>

    @o_2("User")
    suspend fun getUsers(@a_2 request: IdListRequest): x_2<ApiV1Response<List<UserModel>>>

    @o_2("MobileAssets")
    suspend fun getMobileAssets(): x_2<ApiV1Response<String>>

    @o_2("FollowUp")
    suspend fun followUp(@a_2 request: FollowUpRequest): x_2<ApiV1Response<Boolean>>

    /**
     * saveDraft and updateDraft share route, annotation and request type, so both send the same
     * call.
     */
    @p_2("Draft")
    suspend fun saveDraft(@a_2 request: SaveDraftRequest): x_2<ApiV1Response<Unit>>

    /**
     * The caller supplies the whole Authorization header value on each call.
     */
    @o_2("Logout")
    suspend fun logout(@i_2("Authorization") bearerAuth: String): x_2<ApiV1Response<Boolean>>

    @f_2("IntroductionPacks")
    suspend fun getIntroductionPacks(): x_2<ApiV1Response<List<IntroductionPackModel>>>

    @o_2("Organization")
    suspend fun getOrganization(@a_2 request: IdListRequest): x_2<ApiV1Response<OrganizationModel>>

    @p_2("Form")
    suspend fun addForm(@a_2 request: TemplateStoreAddRequest): x_2<ApiV1Response<String>>

    /**
     * The three deletes send the id through t_2("id") rather than a request object.
     */
    @b_2("Form")
    suspend fun deleteForm(@t_2("id") id: String): x_2<ApiV1Response<Boolean>>

    @o_2("TemplateStore")
    suspend fun getTemplateStoreCategories(): x_2<ApiV1Response<List<FormTemplateCategory>>>

    @b_2("Document")
    suspend fun deleteDocument(@t_2("id") id: String): x_2<ApiV1Response<Boolean>>

    @b_2("Draft")
    suspend fun deleteDraft(@t_2("id") id: String): x_2<ApiV1Response<Boolean>>

    @o_2("FormsDrafts")
    suspend fun getFormsDrafts(): x_2<ApiV1Response<DraftsModel>>

    @p_2("Draft")
    suspend fun updateDraft(@a_2 request: SaveDraftRequest): x_2<ApiV1Response<Unit>>
}
