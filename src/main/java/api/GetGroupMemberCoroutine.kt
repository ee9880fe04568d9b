/*
 * Holds an ApiService and a user id. Each invokeSuspend call issues a fresh getGroupMember request
 * and returns its Response unchecked.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel
import retrofit2.Response

class GetGroupMemberCoroutine(private val apiService: ApiService, private val id: String) {
  suspend fun invokeSuspend(): Response<GroupMemberModel> = apiService.getGroupMember(id)
}
