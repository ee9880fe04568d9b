/*
 * Downloads the PDF blobs that are not yet stored locally, then clears the flag on the document
 * records of every PDF now on disk. performSync blocks on the IO dispatcher, reports percent
 * progress through SyncHelper's error code, and marks the PDF section in progress and then done.
 */
package app.sync2

import android.content.Context
import android.util.Log
import api.Api
import app.common.DocumentTable
import app.database.FileDao
import app.database.QueryBuilders
import query.CursorQuery
import app.storage.PdfStorage
import app.sync.SyncTask
import app.sync.state.DraftSyncRecord
import app.sync.state.SyncHelper
import app.sync.state.SyncStatus
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import org.joda.time.DateTime

/**
 * For each not existing pdf file download it.
 */
class SyncPdf : SyncTask {

    /** The uuids to sync. */
    val uuids: List<String?>?

    constructor(context: Context?, uuid: String) : super(context) {
        this.uuids = mutableListOf<String>().also { it.add(uuid) }
    }

    /** Two ways of use: A list of uuids. */
    constructor(context: Context?, uuids: List<String?>?) : super(context) {
        this.uuids = uuids
    }

    /** Do the actual synchronization. */
    fun performSync() {
        runBlocking(Dispatchers.IO) {

            val section = DraftSyncRecord.SyncSection.PDF;

            // A null or empty list returns before any status is set, so the section is never
            // marked done either.
            if (uuids.isNullOrEmpty()) {
                return@runBlocking
            }

            SyncHelper.setStatus(section, SyncStatus.PROGRESS);
            val storage = PdfStorage(context)

            val pdfDownloaded = ArrayList<String>()
            val pdfExisting = ArrayList<String>()
            var current = 1
            for (pdfUuid in uuids) {
                // Progress is reported before each item, so with 4 uuids it reports 25, 50, 75 and
                // 100; null entries still count.
                SyncHelper.setErrorCode(current * 100 / uuids.size)
                current += 1

                if (pdfUuid == null) {
                    continue
                }

                // Does the file already exist?
                if (storage.exists(pdfUuid)) {
                    pdfExisting.add(pdfUuid)
                    continue
                }

                // Download and save.
                val api = Api(context)
                val pdfBytes = api.blob(pdfUuid, null, null, true)
                // A missing or empty download is only logged and left out of pdfExisting, so its
                // document record keeps its flag.
                if (pdfBytes == null || pdfBytes.isEmpty()) {
                    Log.w("SyncPdf", "Pdf $pdfUuid has no data!")
                    continue
                }

                // OK, write to disk
                storage.writeBytes(storage.resolve(pdfUuid), pdfBytes)
                pdfDownloaded.add(pdfUuid)
                // Downloaded files also count as existing, so their records are updated below.
                pdfExisting.add(pdfUuid)

                // Notify content observers
                context.contentResolver.notifyChange(DocumentTable.contentUri, null)
            }

            // Update the document records of all existing pdfs.
            val dao = FileDao(context)
            val sql = QueryBuilders.newBaseQuery().forUri(DocumentTable.contentUri)
            // Loads the document rows whose pdf_unique_identifier is among the local PDFs.
            val docs = dao.toList(dao.queryCursor(CursorQuery(sql, "pdf_unique_identifier").isIn(pdfExisting).build()))

            val now = DateTime.now()
            for (doc in docs) {
                // Only freshly downloaded PDFs get a new last-accessed time, while every matched
                // record has its flag cleared.
                if (pdfDownloaded.contains(doc.pdfUniqueIdentifier)) {
                    doc.lastAccessed = now
                }
                doc.flag = 0
            }
            dao.upsertFiles(docs)

            // -1 ends the progress report before the section is marked done.
            SyncHelper.setErrorCode(-1)
            SyncHelper.setStatus(section, SyncStatus.DONE);
        }
    }
}
