package app.sync2

import android.content.Context
import android.util.Log
import api.Api
import app.storage.ImageStorage
import app.sync.SyncTask
import app.sync.state.SyncHelper
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers

/**
 * For each not existing image file download it.
 *
 * Two ways of use:
 *   - Just a single image with fixed dimensions.
 *   - A set of image UUIDs.
 */
class SyncImages : SyncTask {

    enum class ImageScale { CROP, MAX, PAD, STRETCH; }

    /** All image UUIDs to sync. */
    val imageUuids: List<String?>?

    /** The size to fetch. */
    var size: String = "400x400"

    /** The scale mode. */
    var scaleMode: ImageScale? = ImageScale.MAX

    /** Two ways of sync: Just a single image with fixed settings. */
    constructor(context: Context?, imageUuid: String?) : super(context) {
        // A single image always uses MAX scaling at 300x60, overriding the field defaults.
        this.imageUuids = mutableListOf<String?>().also { it.add(imageUuid) }
        this.scaleMode = ImageScale.MAX
        this.size = "300x60"
    }

    /** Two ways of use: A list of image UUIDs. */
    constructor(context: Context?, imageUuids: List<String?>?, scaleMode: ImageScale?, width: Int, height: Int) : super(context) {
        this.imageUuids = imageUuids
        this.scaleMode = scaleMode
        // Size is sent as width x height, e.g. 200 and 150 give "200x150".
        this.size = "${width}x${height}"
    }

    /** Do the actual synchronization. */
    fun performSync() {
        runBlocking(Dispatchers.IO) {

            // Returns before any progress is reported.
            if (imageUuids.isNullOrEmpty()) {
                return@runBlocking
            }

            val storage = ImageStorage(context)

            var current = 1
            var numDownloaded = 0
            for (imageUuid in imageUuids) {
                // Progress in percent counts every entry, skipped ones included; 3 UUIDs report
                // 33, 66, 100.
                SyncHelper.setErrorCode(current * 100 / imageUuids.size)
                current += 1

                if (imageUuid == null) {
                    continue
                }

                // Image already existing?
                if (storage.exists(imageUuid)) {
                    continue
                }

                // Download and save.

                val api = Api(context)
                val pdfBytes = api.blob(imageUuid, scaleMode, size, true)

                // Null or empty data is only logged, and nothing is written for this UUID.
                if (pdfBytes == null || pdfBytes.isEmpty()) {
                    Log.w("SyncImages", "Image $imageUuid has no data!")
                } else {
                    // OK, write to disk
                    storage.writeImage(imageUuid, pdfBytes)
                    numDownloaded += 1
                }
            }

            // -1 clears the progress once the loop ends.
            SyncHelper.setErrorCode(-1)
        }
    }
}
