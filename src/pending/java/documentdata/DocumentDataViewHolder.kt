package documentdata

import androidx.recyclerview.widget.RecyclerView
import solver.SolverItemBinding

/**
 * The binding stays public so the row views can be filled directly.
 */
class DocumentDataViewHolder(
    val binding: SolverItemBinding
) : RecyclerView.ViewHolder(binding.root)
