/*
 * Adds a template to the user's store by sending the template's uuid to the server. performTask
 * keeps either the returned string in result or a localized error message. deliverResult hands
 * both, along with the original template, to the optional callback.
 */
package app.task

import android.content.Context
import api.Api
import app.async.BaseTask
import com.ixtadex.inspect4all.R
import app.model.FormTemplate2

internal class AddTemplateTask(
    private val context : Context,
    private val template: FormTemplate2,
    private val callback: ((uuid : String?, template : FormTemplate2, errorMessage : String?) -> Unit)?) : BaseTask<Any>()
{
    private var result : String? = null
    private var errorMessage : String? = null

    override suspend fun performTask() {
        val api = Api(context)
        val response = api.templateStoreAdd(template.uuid)
        // server responded with error
        if (response.isError) {
            errorMessage = response.getErrorString(context)
        } else {
            result = response.responseObject
        }
    }

    override fun onCallFailed() {
        // Overwrites any message with the generic server error string and leaves result as it was.
        errorMessage = context.getString(R.string.error_server)
    }

    override fun deliverResult() {
        callback?.invoke(result, template, errorMessage)
    }
}
