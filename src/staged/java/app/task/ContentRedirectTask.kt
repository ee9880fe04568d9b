package app.task

import android.content.Context
import api.Api
import app.async.BaseTask
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest

internal class ContentRedirectTask(private val context: Context, private val alias: ContentRedirectRequest.ContentRedirectAlias, private val callback: RedirectCallback?) : BaseTask<Any>() {

    /**
     * Callback interface to deliver the redirect result
     */
    interface RedirectCallback {
        /**
         * url is null if performTask never assigned a value.
         */
        fun onRedirect(url: String?)
    }

    private var redirectUrl : String? = null

    override suspend fun performTask() {
        val api = Api(context = context)
        // The response is not checked with isError here, so onRedirect receives whatever
        // getResponseObject returns.
        redirectUrl = api.contentRedirect(alias).responseObject
    }

    override fun deliverResult() {
        callback?.onRedirect(redirectUrl)
    }
}
