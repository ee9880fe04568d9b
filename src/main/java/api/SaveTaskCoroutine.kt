/*
 * Updates a task on the v2 service, using the task's own id as the target; the response body is
 * typed as Unit.
 */
package api

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskModel
import retrofit2.Response

internal suspend fun Api.saveTask(task: TaskModel) : Response<Unit> {
    return getApiV2Service().updateTask(task.id, task)
}
