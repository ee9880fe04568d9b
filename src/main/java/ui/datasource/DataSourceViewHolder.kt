package ui.datasource

import androidx.recyclerview.widget.RecyclerView

import com.ixtadex.inspect4all.databinding.ItemDataSourceBinding

/**
 * Wraps an ItemDataSourceBinding; its root becomes the item view.
 */
class DataSourceViewHolder(val binding: ItemDataSourceBinding) :
    RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val NO_FLAGS = 0
    }
}
