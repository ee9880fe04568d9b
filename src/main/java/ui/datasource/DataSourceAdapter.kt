/*
 * Shows one of two kinds of RecyclerView row, fixed for the adapter's life by which public
 * constructor is used. A DataSourceItemListener selects mode 0 (data source items) and a
 * DocumentDataItemSelectListener selects mode 1 (document data items). The same mode drives layout
 * inflation and binding, and it is passed to DiffCallback so that diffing casts items to the
 * matching model type. Every submitted item must be the model type for the mode, because binding
 * casts both the item and the listener without checks. A row click hands the listener and the
 * model to DispatchClickListener.
 */
package ui.datasource

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.helper.endpoints.DispatchClickListener
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel
import com.ixtadex.inspect4all.databinding.ItemDataSourceBinding
import com.ixtadex.inspect4all.databinding.ItemDocumentDataBinding
import documentdata.DocumentDataItemSelectListener
import documentdata.DocumentDataViewHolder

// viewType 0 shows data source items, any other value shows document data items
class DataSourceAdapter private constructor(val viewType: Int, val listener: Any) :
    ListAdapter<Any, RecyclerView.ViewHolder>(DiffCallback(viewType)) {

    /**
     * Mode 0, where clicks report DataSourceItemModel rows to this listener.
     */
    constructor(listener: DataSourceItemListener) : this(0, listener)

    /**
     * Mode 1, where clicks report DocumentDataItemModel rows to this listener.
     */
    constructor(listener: DocumentDataItemSelectListener) : this(1, listener)

    /**
     * Binding branches on the adapter-wide mode, not on a per-position type, so every row in one
     * adapter uses the same layout and model.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                val viewHolder = holder as DataSourceViewHolder
                val model = getItem(position) as DataSourceItemModel
                val itemListener = listener as DataSourceItemListener

                with(viewHolder.binding) {
                    titleTextView.text = model.title

                    // With no description, the subtitle is GONE rather than INVISIBLE, so the row
                    // shrinks to the title alone.
                    if (model.description != null) {
                        subTitleTextView.visibility = View.VISIBLE
                        subTitleTextView.text = model.description
                    } else subTitleTextView.visibility = View.GONE

                    root.setOnClickListener(DispatchClickListener(itemListener, model, 1))

                    // Message items get no trailing icon, items with nested items get a next
                    // arrow, and others get a download icon. isMessage is checked first, so a
                    // message that also has nested items still shows no icon.
                    if (model.isMessage()) {
                        nextImageView.setImageDrawable(null)
                    } else if (model.hasNestedItems()) {
                        nextImageView.setImageDrawable(
                            ContextCompat.getDrawable(
                                viewHolder.itemView.context,
                                R.drawable.ic_next
                            )
                        )
                    } else {
                        nextImageView.setImageDrawable(
                            ContextCompat.getDrawable(
                                viewHolder.itemView.context,
                                R.drawable.ic_download
                            )
                        )
                    }
                }
            }

            else -> {
                val viewHolder = holder as DocumentDataViewHolder
                val model = getItem(position) as DocumentDataItemModel
                val itemListener = listener as DocumentDataItemSelectListener

                with(viewHolder.binding) {
                    nameTextView.text = model.name
                    root.setOnClickListener(DispatchClickListener(itemListener, model, 2))
                }
            }
        }
    }

    /**
     * The viewType parameter is not used; the mode chosen at construction picks the layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (this.viewType) {
            0 -> {
                val binding =
                    ItemDataSourceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DataSourceViewHolder(binding)
            }

            else -> {
                // attachToRoot is false because RecyclerView adds the view to the parent itself.
                val binding = ItemDocumentDataBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                DocumentDataViewHolder(binding)
            }
        }
    }
}
