/*
 * Sends each stored pending document share to the server one at a time and deletes the local
 * record once the share is settled, so that records which are not settled are kept.
 */
package app.sync2

import android.content.Context
import api.Api
import app.database.SyncDao
import app.sync.SyncTask
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers

/**
 * Pushes the pending document shares to the server.
 */
class PushDocumentShares(context: Context?) : SyncTask(context) {

    fun performSync() {
        // runBlocking makes performSync return only after every pending share has been tried.
        runBlocking(Dispatchers.IO) {

            val api = Api(context)
            val dao = SyncDao(context)

            var created = 0
            var notFound = 0

            for (read in dao.findAll(false)) {

                val response = api.shareDocument(
                    read.documentUuid,
                    read.toEmail,
                    read.message,
                    read.asPdf,
                    read.asDocx
                )
                // A missing response object counts as not accepted, so the record stays and is
                // sent again on a later run.
                val objectResponse = response.responseObject ?: false

                // Without access the share is dropped, otherwise only once the server accepted it.
                if (!response.isAccess) {
                    notFound += 1
                    dao.delete(read)
                    continue
                }

                if (objectResponse) {
                    created += 1
                    dao.delete(read)
                }
            }
        }
    }
}
