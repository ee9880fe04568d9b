/*
 * Stores the user count and user version. Each invokeSuspend call passes them in that order to
 * getGroupMembers, which sends them as userCount and userVersion.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberListModel
import retrofit2.Response

class GetGroupMembersCoroutine(private val apiService: ApiService, private val userCount: Int, private val userVersion: Long) {
  suspend fun invokeSuspend(): Response<GroupMemberListModel> = apiService.getGroupMembers(userCount, userVersion)
}
