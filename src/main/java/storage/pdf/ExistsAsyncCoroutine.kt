/*
 * Runs the storage existence check for a key on the IO dispatcher, then passes the result to the
 * callback in the caller's context.
 */
package storage.pdf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers

suspend fun CoroutineScope.ExistsAsyncCoroutine(
    callback: (Boolean) -> Unit,
    storage: PdfDatabaseHelper,
    key: String?,
) {
    val deferred = async(Dispatchers.IO) {
        storage.exists(key)
    }

    val exists = deferred.await()

    callback(exists)
}
