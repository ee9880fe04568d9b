package app.document

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.endpoint.ActionClickListener
import app.model.DocumentEntity
import app.model.Entity
import app.observe.ItemViewHolder
import app.storage.PdfStorage
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import binding.DocumentItemBinding
import storage.pdf.ExistsAsyncCoroutine
import ui.datasource.NavClickListener
import java.util.Locale

/**
 * A holder for a document item.
 */
class DocumentItemHolder(binding: DocumentItemBinding) : ItemViewHolder<Entity>(binding.root as RelativeLayout) {

  /**
   * The listener used to forward item events.
   */
  var itemListener: ItemListener? = null

  val createdText = binding.documentItemCreated
  val nameText = binding.documentItemName
  val sharedText = binding.documentItemShared
  val formNameText = binding.documentItemFormName
  val downloadIcon = binding.documentItemDownload as ImageView
  val shareIcon = binding.documentItemShare as ImageView
  val downloadProgress = binding.documentItemDownloadProgress as I4AProgressBar
  val formContainer = binding.documentItemFormContainer as LinearLayout

  init {
    val optionsButton = binding.documentItemOverflow as ImageView
    shareIcon.setOnClickListener(NavClickListener(this, 8))
    optionsButton.setOnClickListener(ActionClickListener(this, 7))
  }

  /**
   * Populate the view components for the given entity.
   *
   * @param entity The entity to render.
   */
  override fun bind(entity: Entity) {
    // item must be set before updateDownloadIcon, which reads it back.
    val document = (entity as DocumentEntity).also { item = it }
    // Day-month-year with a 24-hour clock, e.g. 09:05:07 past midnight prints as "09:05:07" after
    // the date.
    createdText.text = document.lastUpdated.toString(
      "dd-MM-yyyy HH:mm:ss",
      Locale.getDefault()
    )
    nameText.text = document.name
    // Both null and empty form names hide the whole form row, not just its text.
    if (document.formName.isNullOrEmpty()) {
      formContainer.visibility = View.GONE
    } else {
      formContainer.visibility = View.VISIBLE
      formNameText.text = document.formName
    }
    // Any non-null shared value shows the label, whatever its content.
    if (document.shared != null) {
        sharedText.visibility = View.VISIBLE
    } else {
        sharedText.visibility = View.GONE
    }
    updateDownloadIcon()
  }

  /**
   * Show the progress bar while the document is flagged. Otherwise hide it and check the PDF
   * storage on the main dispatcher, showing the download icon only when the PDF does not exist.
   */
  fun updateDownloadIcon() {
    // Throws ClassCastException unless bind has stored a DocumentEntity first.
    val document = item as DocumentEntity
    if (document.isFlagged()) {
      downloadIcon.visibility = View.GONE
      downloadProgress.visibility = View.VISIBLE
    } else {
      // The spinner is stopped before hiding, so it does not keep animating while gone.
      downloadProgress.stopSpinning()
      downloadProgress.visibility = View.GONE
      PdfStorage(context).apply {
        // The icon's final visibility is set only when the existence check completes: hidden if
        // the PDF is already stored, shown otherwise.
        CoroutineScope(Dispatchers.Main).launch {
          ExistsAsyncCoroutine(
            callback = {
              if (item === document) downloadIcon.visibility = if (it) View.GONE else View.VISIBLE
            },
            key = document.pdfUniqueIdentifier as String?, // null until the server has made the PDF: not stored yet
            storage = this@apply
          )
        }
      }
    }
  }

  /**
   * The callback for an item event.
   */
  fun interface ItemListener {


    /**
     * Handle an event for the given document.
     *
     * @param document The supplied document.
     */
    fun onDocumentClick(document: DocumentEntity)
  }

  companion object {
    const val REQUEST_CODE = 0
    const val DEFAULT_VALUE = 0
  }
}
