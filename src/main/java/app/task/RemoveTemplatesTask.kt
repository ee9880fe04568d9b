/*
 * Removes a template from the user's store by its id. The callback receives only an error message,
 * so a null message means no error was recorded.
 */
package app.task

import android.content.Context
import api.Api
import app.async.BaseTask
import com.ixtadex.inspect4all.R

internal class RemoveTemplatesTask(
    private val context : Context,
    private val templateId: String,
    private val callback: ((errorMessage: String?) -> Unit)?
) : BaseTask<Any>() {

    private var errorMessage : String? = null

    override suspend fun performTask() {
        val api = Api(context)
        val response = api.templateStoreRemove(templateId)
        // server responded with error
        if(response.isError) {
            errorMessage = response.getErrorString(context)
        }
    }

    override fun onCallFailed() {
        // Sets the generic server error string, replacing any response error.
        errorMessage = context.getString(R.string.error_server)
    }

    override fun deliverResult() {
        callback?.invoke(errorMessage)
    }
}
