package app.download

import android.content.Context
import api.Api
import app.storage.HtmlStorage
import download.DocumentCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the document snippet of one case and stores it as its HTML file; the callback hears on
 * the main thread whether a snippet was stored.
 */
class DocumentDownloader(
    private val context: Context,
    private val caseUuid: String,
    private val callback: DocumentCallback
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val stored = withContext(Dispatchers.IO) {
            try {
                val html = Api(context).getCaseSnippet(caseUuid)
                if (html != null) {
                    HtmlStorage(context).writeText(caseUuid, html)
                }
                html != null
            } catch (e: Exception) {
                false
            }
        }
        withContext(Dispatchers.Main) { callback.onResult(stored) }
    }
}
