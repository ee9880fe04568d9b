/*
 * Declares the Retrofit contract for the main data endpoints: drafts, tasks, cases with their
 * files and notes, groups, users, notifications, form documents, data source actions and blob
 * downloads. Retrofit generates the implementation, which joins each relative path to the
 * configured base URL, puts the @Path argument in place of {id} and appends the @Query arguments.
 * Every method is a suspend function that returns a Response. A non-2xx status therefore comes
 * back as an unsuccessful Response rather than an exception, and callers must check it before
 * reading the body. Transport failures are thrown. The Get...Coroutine classes in this package
 * each forward to one of these methods.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.request.model.CaseNoteRequestModel
import com.ixtadex.inspect4all.common.api.v2.model.request.model.DraftRequest
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.DraftRequestModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceAuthenticateModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceListModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceMessageModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceStartModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceWrapperModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataModel
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

  /**
   * The converter the Retrofit instance was built with serializes the draft as the request body.
   */
  @PUT("draft")
  suspend fun saveDraft(@Body draft: DraftRequest): Response<DraftRequestModel>

  @GET("document/{id}/actionimport")
  suspend fun importDocument(@Path(value = "id") id: String): Response<String>

  @GET("task/{id}")
  suspend fun getTask(@Path(value = "id") id: String): Response<TaskModel>

  @GET("user/{id}")
  suspend fun getGroupMember(@Path(value = "id") id: String): Response<GroupMemberModel>

  @GET("group/{id}")
  suspend fun getGroup(@Path(value = "id") id: String): Response<GroupModel>

  @GET("notification/{id}")
  suspend fun getNotification(@Path(value = "id") id: String): Response<NotificationModel>

  /**
   * Retrofit ignores Kotlin parameter names, so only the annotations matter here: the first
   * argument is sent as groupCount, and the second, named id, is sent as groupVersion.
   */
  @GET("group")
  suspend fun getGroups(
    @Query("groupCount") groupCount: Int,
    @Query("groupVersion") id: Long
  ): Response<GroupListModel>

  /**
   * The argument named groupCount is sent as userCount and id is sent as userVersion, so both
   * carry user values.
   */
  @GET("user")
  suspend fun getGroupMembers(
    @Query("userCount") groupCount: Int,
    @Query("userVersion") id: Long
  ): Response<GroupMemberListModel>

  /**
   * from and until are sent as plain strings, and GetNotificationsCoroutine fills them from Joda
   * DateTime.toString(). The count and version keys begin with a capital letter and go out exactly
   * as spelled.
   */
  @GET("notification")
  suspend fun getNotifications(
    @Query("from") from: String,
    @Query("until") until: String,
    @Query("NotificationCount") notificationCount: Int,
    @Query("NotificationVersion") notificationVersion: Long
  ): Response<NotificationListModel>

  /**
   * Takes the same from, until, count and version arguments as getNotifications, but its query
   * keys are lower-case.
   */
  @GET("task")
  suspend fun getTasks(
    @Query("from") from: String,
    @Query("until") until: String,
    @Query("taskCount") taskCount: Int,
    @Query("taskVersion") taskVersion: Long
  ): Response<TaskListModel>

  @GET("casefile/{id}")
  suspend fun getCaseFile(@Path(value = "id") id: String): Response<CaseModel>

  @DELETE("casefile/{id}")
  suspend fun deleteCaseFile(@Path(value = "id") id: String): Response<String>

  /**
   * The Unit type means no model is read from the response body, so callers can use only the
   * status and headers.
   */
  @POST("task/{id}")
  suspend fun updateTask(
    @Path(value = "id") id: String,
    @Body task: TaskModel
  ): Response<Unit>

  @DELETE("task/{id}")
  suspend fun deleteTask(@Path(value = "id") id: String): Response<Unit>

  /**
   * searchText is non-null, so it is always sent, even when it is empty.
   */
  @GET("form/{id}/actiondocumentlist")
  suspend fun getFormDocumentList(
    @Path(value = "id") id: String,
    @Query("searchText") searchText: String
  ): Response<DocumentDataModel?>

  @GET("case/{id}")
  suspend fun getCase(@Path(value = "id") id: String): Response<CaseModel>

  /**
   * Unlike the group, user, notification and task lists, this takes both a lowest and a current
   * case version, and all three values go into the query.
   */
  @GET("case")
  suspend fun getCases(
    @Query("caseCount") caseCount: Int,
    @Query("lowestCaseVersion") lowestCaseVersion: Long,
    @Query("caseVersion") caseVersion: Long
  ): Response<CaseListModel>

  @POST("case/{id}")
  suspend fun updateCase(
    @Path(value = "id") id: String,
    @Body case: CaseModel
  ): Response<CaseModel>

  @DELETE("case/{id}")
  suspend fun deleteCase(@Path(value = "id") id: String): Response<CaseModel>

  @POST("casenote/{id}")
  suspend fun updateCaseNote(
    @Path(value = "id") id: String,
    @Body caseNoteRequest: CaseNoteRequestModel
  ): Response<CaseModel>

  @Multipart
  @POST("casefile/{id}")
  suspend fun uploadCaseFile(
    @Path(value = "id") id: String, @Query("caseId") caseId: String,
    @Part multipart: MultipartBody.Part
  ): Response<CaseModel>

  /**
   * Has the same multipart shape as uploadCaseFile, with caseNoteId naming the owning note in the
   * query.
   */
  @Multipart
  @POST("casenotefile/{id}")
  suspend fun uploadCaseNoteFile(
    @Path(value = "id") id: String, @Query("caseNoteId") caseNoteId: String,
    @Part multipart: MultipartBody.Part
  ): Response<CaseModel>

  /**
   * Returns the raw ResponseBody without any model conversion, and the caller must read it and
   * then close it.
   */
  @GET("case/{id}/downloaddocumentfragment")
  suspend fun downloadCaseDocumentFragment(@Path(value = "id") id: String): Response<ResponseBody>

  /**
   * Retrofit leaves a nullable query value out of the URL when it is null, so only id is
   * mandatory. Each datasource action wraps its payload in DataSourceWrapperModel.
   */
  @GET("datasource/{id}/actionlist")
  suspend fun getDataSourceList(
    @Path(value = "id") id: String,
    @Query("formId") formId: String?,
    @Query("searchText") searchText: String?,
    @Query("listId") listId: String?
  ): Response<DataSourceWrapperModel<DataSourceListModel>>

  @GET("datasource/{id}/actionauthenticate")
  suspend fun authenticateDataSource(
    @Path(value = "id") id: String,
    @Query("formId") formId: String?
  ): Response<DataSourceWrapperModel<DataSourceAuthenticateModel>>

  @GET("datasource/{id}/actionimport")
  suspend fun importDataSource(
    @Path(value = "id") id: String,
    @Query("formId") formId: String?,
    @Query("dataId") dataId: String?
  ): Response<DataSourceWrapperModel<String>>

  @GET("datasource/{id}/actionstart")
  suspend fun startDataSource(
    @Path(value = "id") id: String,
    @Query("formId") formId: String?,
    @Query("scanText") scanText: String?
  ): Response<DataSourceWrapperModel<DataSourceStartModel>>

  @GET("datasource/{id}/actionmessage")
  suspend fun getDataSourceMessage(
    @Path(value = "id") id: String,
    @Query("formId") formId: String?,
    @Query("messageId") messageId: String?
  ): Response<DataSourceWrapperModel<DataSourceMessageModel>>

  /**
   * sourceId, sourceType, mode and size are left out of the query when they are null. upscale is
   * non-null and is always sent as true or false.
   */
  @GET("blob/{id}/download")
  suspend fun downloadBlob(
    @Path(value = "id") id: String,
    @Query("sourceId") sourceId: String?,
    @Query("sourceType") sourceType: String?,
    @Query("mode") mode: String?,
    @Query("size") size: String?,
    @Query("upscale") upscale: Boolean
  ): Response<ResponseBody>

}
