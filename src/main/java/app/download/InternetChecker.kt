package app.download

import android.content.Context
import android.net.ConnectivityManager
import app.auth.AppContext
import download.SnippetCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Tells the callback, on the main thread, whether the device has a network connection (a
 * connecting one counts).
 */
class InternetChecker(private val callback: SnippetCallback) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val connected = withContext(Dispatchers.IO) {
            val manager = AppContext.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            manager?.activeNetworkInfo?.isConnectedOrConnecting == true
        }
        withContext(Dispatchers.Main) { callback.onResult(connected) }
    }
}
