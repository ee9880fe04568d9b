package app.auth5

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.task.ContentRedirectTask
import com.ixtadex.inspect4all.common.api.v1.model.request.ContentRedirectRequest

/**
 * Resolves a content alias (a link of the register agreement, the help center) to its URL on the
 * server and opens it in the browser.
 */
internal fun openContentRedirect(context: Context, alias: String) {
    ContentRedirectTask(
        context,
        ContentRedirectRequest.ContentRedirectAlias.valueOf(alias),
        object : ContentRedirectTask.RedirectCallback {
            override fun onRedirect(url: String?) {
                if (url != null) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
    ).execute()
}
