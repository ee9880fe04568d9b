package storage.pdf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import li.l0_2

suspend fun CoroutineScope.ExistsAsyncCoroutine(
    callback: (Boolean) -> Unit,
    storage: PdfDatabaseHelper,
    key: String,
) {
    val deferred = async(l0_2.b) {
        storage.exists(key)
    }

    // Suspends until the lookup ends; callback then runs in the caller's coroutine, not inside
    // async.
    val exists = deferred.await()

    callback(exists)
}
