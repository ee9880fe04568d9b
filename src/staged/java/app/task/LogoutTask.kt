package app.task

import android.content.Context
import api.Api
import api.LogoutCoroutine
import app.async.BaseTask
import com.ixtadex.inspect4all.common.api.v1.model.response.ApiV1Response

/**
 * There is no callback, so the caller is never told whether logout succeeded.
 */
internal class LogoutTask(private val context: Context, private val token: String) : BaseTask<Void>() {

    override suspend fun performTask() {
        val api = Api(context)
        val response: ApiV1Response<Boolean> = LogoutCoroutine(api, token).invokeSuspend()
    }

}
