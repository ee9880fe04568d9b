package app.document

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.model.DocumentEntity
import app.model.Entity
import app.observe.CalendarAdapter
import app.observe.ResultHandler
import app.cursor.Loader
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar
import binding.DocumentItemBinding

/**
 * An adapter for populating the drawer with documents.
 */
class DocumentListAdapter(
  context: Context,
  loaderManager: LoaderManager
) : CalendarAdapter(context, loaderManager) {

  /**
   * The listener handed to each created item holder.
   */
  var itemListener: DocumentItemHolder.ItemListener? = null

  /**
   * Sets the listener the item holders created from now on forward document clicks to.
   */
  fun setOptionListener(listener: DocumentItemHolder.ItemListener) {
    itemListener = listener
  }

  /**
   * Sets the handler a tap on a row goes to.
   */
  fun setResultHandler(handler: ResultHandler<DocumentEntity>) {
    resultHandler = handler
  }

  /**
   * Starts the query under the loader id, or runs it again when that loader already exists.
   */
  fun reload(id: Int, query: Loader) = load(id, query)

  /**
   * Runs the new query under the loader id of the last reload.
   */
  fun refresh(query: Loader) = updateQuery(query)

    /**
   * Inflates a view and creates a view holder for the item.
   */
  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder =
    LayoutInflater
      .from(parent.context)
      .inflate(R.layout.main_drawer_toolbar_document_item, parent, false)
      .run {

        // Report a view that the layout lacks, naming its resource.
        fun missing(id: Int): Nothing = throw NullPointerException(
          "Missing required view with ID: " + resources.getResourceName(id)
        )

        // Each required child is looked up by id. A missing one throws NullPointerException naming
        // its resource, rather than failing later inside the holder.
        val buttons = ViewBindings.findChildViewById<LinearLayout>(this, R.id.document_item_buttons)
          ?: missing(R.id.document_item_buttons)
        val created = ViewBindings.findChildViewById<TextView>(this, R.id.document_item_created)
          ?: missing(R.id.document_item_created)
        val download = ViewBindings.findChildViewById<ImageView>(this, R.id.document_item_download)
          ?: missing(R.id.document_item_download)
        val downloadProgress = ViewBindings.findChildViewById<I4AProgressBar>(
          this,
          R.id.document_item_download_progress
        ) ?: missing(R.id.document_item_download_progress)
        val formContainer = ViewBindings.findChildViewById<LinearLayout>(this, R.id.document_item_form_container)
          ?: missing(R.id.document_item_form_container)
        val formName = ViewBindings.findChildViewById<TextView>(this, R.id.document_item_form_name)
          ?: missing(R.id.document_item_form_name)
        val icon = ViewBindings.findChildViewById<ImageView>(this, R.id.document_item_icon)
          ?: missing(R.id.document_item_icon)
        val name = ViewBindings.findChildViewById<TextView>(this, R.id.document_item_name)
          ?: missing(R.id.document_item_name)
        val overflow = ViewBindings.findChildViewById<ImageView>(this, R.id.document_item_overflow)
          ?: missing(R.id.document_item_overflow)
        val share = ViewBindings.findChildViewById<ImageView>(this, R.id.document_item_share)
          ?: missing(R.id.document_item_share)
        val shared = ViewBindings.findChildViewById<TextView>(this, R.id.document_item_shared)
          ?: missing(R.id.document_item_shared)

        // The arguments are positional, with the root first and then the children in the order the
        // DocumentItemBinding constructor declares them.
        val binding = DocumentItemBinding(
            this as RelativeLayout,
            buttons,
            created,
            download,
            downloadProgress,
            formContainer,
            formName,
            icon,
            name,
            overflow,
            share,
            shared
        )

        // The listener is copied when the holder is created. Holders made before itemListener is
        // assigned keep null, and later reassignment does not reach existing holders.
        DocumentItemHolder(binding).apply {
          itemListener = this@DocumentListAdapter.itemListener
        }
      }

  /**
   * Create a new document entity
   */
  override fun createItem(cursor: Cursor): Entity {
    // Every row becomes a DocumentEntity. DocumentItemHolder.bind casts to that type and would
    // throw on anything else.
    return DocumentEntity(cursor)
  }

  /**
   * Get the differ callback.
   */
  override fun getDiffResult(oldCursor: Cursor?, newCursor: Cursor?): DiffUtil.Callback {
    // DocumentRowMapper compares rows of the previous and the new cursor, so only changed items
    // are rebound. Either cursor may be null.
    return DocumentRowMapper(oldCursor, newCursor)
  }
}
