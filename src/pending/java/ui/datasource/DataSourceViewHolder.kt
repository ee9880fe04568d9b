package ui.datasource

import androidx.recyclerview.widget.RecyclerView

import binding.ViewNoNetworkBinding

/**
 * Wraps a ViewNoNetworkBinding; its root becomes the item view.
 */
class DataSourceViewHolder(val binding: ViewNoNetworkBinding) :
    RecyclerView.ViewHolder(binding.root)
