package template

import android.widget.ImageView
import app.storage.ImageStorage
import app.task.DownloadFileTask
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateFragment

/**
 * Receives the download of a template's picture and shows it in the fragment's preview image.
 */
internal class DownloadListener(private val fragment: TemplateFragment) : DownloadFileTask.DownloadCallback {

    override fun onFinished(fileUrl: String?, result: DownloadFileTask.DownloadResult?) {
        // The picture is shown only when the file is on disk and the fragment still has its view.
        if (fileUrl == null || result == null || result == DownloadFileTask.DownloadResult.ERROR) return
        val binding = fragment.binding ?: return
        val context = fragment.context ?: return
        val bitmap = ImageStorage(context).readBitmapByName(fileUrl) ?: return
        (binding.previewImage as ImageView).setImageBitmap(bitmap)
    }
}
