/*
 * Holds an ApiService and a task id. Each invokeSuspend call issues a fresh getTask request and
 * returns its Response unchecked.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel
import retrofit2.Response

class GetTaskCoroutine(private val apiService: ApiService, private val id: String) {
  suspend fun invokeSuspend(): Response<TaskModel> = apiService.getTask(id)
}
