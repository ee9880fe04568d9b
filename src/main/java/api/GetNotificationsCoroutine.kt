/*
 * Turns the Joda DateTime range into the string form the notification query expects. It then
 * forwards the range, count and version to getNotifications once for each invokeSuspend call.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationListModel
import org.joda.time.DateTime
import retrofit2.Response

class GetNotificationsCoroutine(private val apiService: ApiService, private val from: DateTime, private val until: DateTime, private val notificationCount: Int, private val notificationVersion: Long) {
  suspend fun invokeSuspend(): Response<NotificationListModel> {
    // Joda's DateTime.toString() gives ISO 8601 with milliseconds and the zone offset, and the
    // server receives that text as is.
    val fromString = from.toString()
    val untilString = until.toString()
    return apiService.getNotifications(fromString, untilString, notificationCount, notificationVersion)
  }
}
