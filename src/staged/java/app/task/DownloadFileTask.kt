package app.task

import android.content.Context
import android.util.Log
import api.Api
import app.async.BaseTask
import app.storage.FileStorage
import app.storage.ImageStorage
import app.storage.PdfStorage

internal class DownloadFileTask(
    private val context: Context,
    private val fileUrl: String,
    private val fileType : Int,
    private val callback: DownloadCallback?) : BaseTask<Any>() {

    /**
     * Types of events used in callback.
     */
    internal enum class DownloadResult {
        ERROR,
        FILE_ALREADY_EXISTS,
        SUCCESS
    }

    /**
     * Interface to be called when the download attempt is finished.
     */
    internal interface DownloadCallback {
        /**
         * result is null when the download returned no bytes.
         */
        fun onFinished(fileUrl: String?, result: DownloadResult?)
    }

    private var downloadResult : DownloadResult? = null

    override suspend fun performTask() {

        // resolve the storage to save the file: images use the image storage, other files the PDF storage
        val storage : FileStorage = if (fileType == 2) {
            // fileType 2 selects image storage. Every other value, including unknown ones, goes to
            // PDF storage.
            ImageStorage(context)
        } else {
            PdfStorage(context)
        }

        // resolve the file to be written
        val file = storage.resolve(fileUrl)

        // if the file already exists, exit this method
        if (file.exists()) {
            // An existing file is never downloaded again or overwritten.
            downloadResult = DownloadResult.FILE_ALREADY_EXISTS
            return
        }

        // the file does not exist, try to download it
        val api = Api(context)
        val blob = api.blob(fileUrl, null, null, true)

        // in case of no bytes returned, exit the method
        if (blob == null || blob.isEmpty()) {
            // downloadResult stays null here, so the callback gets a null result instead of ERROR.
            Log.w("DownloadTemplatePreview", "File $fileUrl has no data!")
            return
        }

        // write bytes in the storage
        downloadResult = if (storage.writeBytes(file, blob)) {
            DownloadResult.SUCCESS
        } else {
            DownloadResult.ERROR
        }
    }

    override fun deliverResult() {
        callback?.onFinished(fileUrl, downloadResult)
    }
}
