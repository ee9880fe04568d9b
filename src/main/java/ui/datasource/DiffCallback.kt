package ui.datasource

import androidx.recyclerview.widget.DiffUtil
import com.ixtadex.inspect4all.common.api.v2.model.response.model.datasource.DataSourceItemModel
import com.ixtadex.inspect4all.common.api.v2.model.response.model.documentdata.DocumentDataItemModel

// kind 0 compares data source items, any other value compares document data items
class DiffCallback(val kind: Int) : DiffUtil.ItemCallback<Any>() {
    /**
     * Items match by id only. kind must equal the adapter's viewType, or the casts throw.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when(kind) {
            0 -> (oldItem as DataSourceItemModel).id == (newItem as DataSourceItemModel).id
            else -> (oldItem as DocumentDataItemModel).id == (newItem as DocumentDataItemModel).id
        }
    }

    /**
     * Contents are compared by equality, so a changed title or name under the same id is
     * rebound.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when(kind) {
            0 -> (oldItem as DataSourceItemModel) == (newItem as DataSourceItemModel)
            else -> (oldItem as DocumentDataItemModel) == (newItem as DocumentDataItemModel)
        }
    }
}
