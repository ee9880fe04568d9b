/*
 * ViewHolder that wraps the binding of one document row.
 */
package documentdata

import androidx.recyclerview.widget.RecyclerView
import com.ixtadex.inspect4all.databinding.ItemDocumentDataBinding

class DocumentDataViewHolder(
    val binding: ItemDocumentDataBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val DEFAULT_FLAG = 0
    }
}
