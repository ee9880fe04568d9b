/*
 * Builds Retrofit services for a version 1 endpoint that includes the device locale and for a
 * fixed version 2 endpoint, and wraps their calls in short methods. There are two OkHttp clients,
 * each built only when first needed. One adds only a user agent; the other also adds a token
 * interceptor and an authenticator. Most wrappers pass the response through
 * ApiResponses.toApiResponse, and two block the caller with runBlocking.
 */
package api

import android.content.Context
import app.auth3.TokenAuthenticator
import app.auth3.TokenInterceptor
import app.auth3.UserAgentInterceptor
import com.ixtadex.inspect4all.common.api.v1.model.request.BlobRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.DocumentShareRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.FollowUpRequest
import com.ixtadex.inspect4all.common.api.v1.model.request.TemplateStoreAddRequest
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import app.sync2.SyncImages.ImageScale
import java.util.Locale
import java.util.concurrent.TimeUnit

class Api(context: Context) {

    /**
     * This is computed once per instance, so a later locale change is not picked up. For locale
     * en_US the path ends in v1/en-US/. The trailing slash is required because Retrofit rejects
     * base URLs that do not end in one.
     */
    val baseUrl = "https://portal.service.example/mobileapi/v1/" +
            Locale.getDefault().toString().replace("_", "-") + '/'
    /**
     * This is held as a Lazy and read through value, so it is built only when the token-free
     * service is first created.
     */
    private val plainClient = lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(UserAgentInterceptor())
            readTimeout(1, TimeUnit.MINUTES)
            writeTimeout(1, TimeUnit.MINUTES)
            connectTimeout(1, TimeUnit.MINUTES)
        }.build()
    }
    /**
     * Interceptors run in the order they are added. OkHttp calls the authenticator when a response
     * asks for authentication, such as a 401. Both token-authorized services share this client.
     */
    private val tokenClient = lazy {
        OkHttpClient.Builder().apply {
            addInterceptor(UserAgentInterceptor())
            addInterceptor(TokenInterceptor(context))
            authenticator(TokenAuthenticator(context))
            readTimeout(1, TimeUnit.MINUTES)
            writeTimeout(1, TimeUnit.MINUTES)
            connectTimeout(1, TimeUnit.MINUTES)
        }.build()
    }

    /**
     * Each call builds a new Retrofit instance. The flag only chooses between the two shared
     * OkHttp clients, so their connection pools are reused.
     */
    private fun createRetrofit(baseUrl: String, withTokenAuthorization: Boolean) =
        Retrofit.Builder().run {
            client(if (withTokenAuthorization) tokenClient.value else plainClient.value)
            baseUrl(baseUrl)
            addConverterFactory(GsonConverterFactory.create())
            build()
        }

    /**
     * Version 2 uses a fixed URL without the locale segment. The two version 1 services below
     * differ only in their client.
     */
    internal val apiV2Service: ApiService by lazy { createRetrofit("https://portal.service.example/mobileapi/v2/", true).create(ApiService::class.java) }
    internal val apiV1Service: ApiV1Service by lazy { createRetrofit(baseUrl, true).create(ApiV1Service::class.java) }
    internal val apiV1ServiceNoToken: ApiV1Service by lazy { createRetrofit(baseUrl, false).create(ApiV1Service::class.java) }

    fun getApiV1Service(): ApiV1Service = apiV1Service

    fun getApiV2Service(): ApiService = apiV2Service

    /**
     * Returns null when the response has no body, as Retrofit does for a non-2xx status. The whole
     * body is read into memory.
     */
    suspend fun blob(id: String?, scale: ImageScale?, resizedId: String?, publicImageRequest: Boolean): ByteArray? =
        getApiV1Service().downloadBlob(BlobRequest(id, scale, resizedId, publicImageRequest, null)).body()?.bytes()

    /**
     * Uses the service that sends no token and has no authenticator.
     */
    suspend fun contentRedirect(alias: ContentRedirectRequest.ContentRedirectAlias?): ApiV1Response<String> =
        ApiResponses.toApiResponse(apiV1ServiceNoToken.redirectContent(ContentRedirectRequest(alias)))

    /**
     * Blocks the calling thread until the request finishes. Any non-2xx status gives false.
     */
    fun deleteTask(id: String): Boolean = runBlocking {
        getApiV2Service().deleteTask(id).isSuccessful
    }

    suspend fun shareDocument(
            documentId: String?,
            email: String?,
            message: String?,
            zipAttachment: Boolean,
            copyMe: Boolean
    ): ApiV1Response<Boolean> = ApiResponses.toApiResponse(getApiV1Service().shareDocument(DocumentShareRequest(
            documentId,
            email,
            message,
            zipAttachment,
            copyMe)))

    suspend fun followUp(
            id: String?,
            content: String?,
            subject: String?,
            type: String?
    ): ApiV1Response<*> = ApiResponses.toApiResponse(getApiV1Service().followUp(FollowUpRequest(
            id,
            null,
            content,
            subject,
            type
    )))

    suspend fun templateStore(): ApiV1Response<List<FormTemplateCategory>> =
            ApiResponses.toApiResponse(getApiV1Service().getTemplateStoreCategories())

    suspend fun templateStoreAdd(templateId: String?): ApiV1Response<String> =
            ApiResponses.toApiResponse(getApiV1Service().addForm(TemplateStoreAddRequest(templateId)))

    suspend fun templateStoreRemove(formId: String?): ApiV1Response<Boolean> =
            ApiResponses.toApiResponse(getApiV1Service().deleteForm(formId))

    /**
     * Blocks the calling thread. Returns null when the response has no body; otherwise it reads
     * the whole fragment into one string.
     */
    fun getCaseSnippet(caseId: String): String? = runBlocking {
        getApiV2Service().downloadCaseDocumentFragment(caseId).body()?.string()
    }
}
