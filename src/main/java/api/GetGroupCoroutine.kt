/*
 * Holds an ApiService and a group id. Each invokeSuspend call issues a fresh getGroup request and
 * returns its Response unchecked.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel
import retrofit2.Response

class GetGroupCoroutine(private val apiService: ApiService, private val id: String) {
  suspend fun invokeSuspend(): Response<GroupModel> = apiService.getGroup(id)
}
