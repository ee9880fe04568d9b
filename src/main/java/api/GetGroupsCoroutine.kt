/*
 * Stores the group count and group version. Each invokeSuspend call forwards them to getGroups,
 * and the Response is returned without any status check.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupListModel
import retrofit2.Response

class GetGroupsCoroutine(private val apiService: ApiService, private val groupCount: Int, private val groupVersion: Long) {
  suspend fun invokeSuspend(): Response<GroupListModel> = apiService.getGroups(groupCount, groupVersion)
}
