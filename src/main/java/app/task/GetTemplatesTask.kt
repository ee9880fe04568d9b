/*
 * Fetches the template store's category list from the server. performTask fills templates from the
 * response object on success, or errorMessage from the response's localized error on failure.
 * onCallFailed sets the generic server error string, and deliverResult passes both values to the
 * optional callback, which must check errorMessage as well as templates.
 */
package app.task

import android.content.Context
import api.Api
import app.async.BaseTask
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory

internal class GetTemplatesTask(
    private val context : Context,
    private val callback: ((templates: List<FormTemplateCategory>?, errorMessage: String?) -> Unit)?
) : BaseTask<Any>() {

    private var templates : List<FormTemplateCategory>? = null
    private var errorMessage : String? = null

    override suspend fun performTask() {
        val api = Api(context)
        val response = api.templateStore()
        // server responded with error
        if(response.isError) {
            errorMessage = response.getErrorString(context)
        } else {
            templates = response.responseObject
        }
    }

    override fun onCallFailed() {
        errorMessage = context.getString(R.string.error_server)
    }

    override fun deliverResult() {
        callback?.invoke(templates, errorMessage)
    }
}
