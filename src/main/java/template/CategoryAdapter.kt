/*
 * Displays template categories from a Cursor in a RecyclerView. setCursor swaps the cursor and
 * redraws every row, and getItemCount follows the cursor's row count, or 0 without one. Each bind
 * moves the cursor to the row's position and builds a TemplateCategoryItem from that row. A tap
 * passes the holder to resultHandler.
 */
package template

import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FormEntity
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import app.template.TemplateCategoryItem
import com.ixtadex.inspect4all.R

/**
 * Rows of the template store's categories, read from the cursor the fragment builds; a tap goes
 * to resultHandler.
 */
class CategoryAdapter : RecyclerView.Adapter<ItemViewHolder<TemplateCategoryItem>>() {

    var resultHandler: ResultHandler<TemplateCategoryItem>? = null
    private var cursor: Cursor? = null

    fun setCursor(cursor: Cursor?) {
        // The adapter only keeps the reference; the previous cursor is not closed here.
        this.cursor = cursor
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cursor?.count ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<TemplateCategoryItem> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.template_list_item, parent, false)
        return object : ItemViewHolder<TemplateCategoryItem>(view) {
            // Stores the item on the holder first, so a later tap can read the row that was bound
            // last.
            override fun bind(item: TemplateCategoryItem) {
                this.item = item
                view.findViewById<TextView>(R.id.template_list_item_name).text = item.name
                view.findViewById<ImageView>(R.id.template_list_item_icon)
                    .setImageResource(FormEntity.FormIcons.getIconRes(item.iconId))
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<TemplateCategoryItem>, position: Int) {
        val cursor = cursor ?: return
        // The result of moveToPosition is not checked, so TemplateCategoryItem reads whichever row
        // the cursor is on.
        cursor.moveToPosition(position)
        holder.bind(TemplateCategoryItem(cursor))
        // The listener hands over the holder rather than the position. The handler therefore sees
        // the item bound most recently, even after rows shift.
        holder.itemView.setOnClickListener { resultHandler?.handle(holder) }
    }
}
