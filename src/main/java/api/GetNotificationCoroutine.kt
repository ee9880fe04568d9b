/*
 * Holds an ApiService and a notification id. Each invokeSuspend call issues one getNotification
 * request and returns its Response.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel
import retrofit2.Response

class GetNotificationCoroutine(private val apiService: ApiService, private val id: String) {
  suspend fun invokeSuspend(): Response<NotificationModel> = apiService.getNotification(id)
}
