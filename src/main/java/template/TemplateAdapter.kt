/*
 * Turns cursor rows into list rows. onBindViewHolder moves the shared cursor to the row's position
 * and builds a FormTemplate2 from that row. The anonymous holder's bind then fills the name, the
 * optional text and the icon. Clicks reach the handler through the holder, whose item bind has
 * set.
 */
package template

import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.FormEntity
import app.model.FormTemplate2
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import com.ixtadex.inspect4all.R

/**
 * Rows of one category's templates, read from the cursor the fragment builds; a tap goes to
 * resultHandler.
 */
class TemplateAdapter : RecyclerView.Adapter<ItemViewHolder<FormTemplate2>>() {

    var resultHandler: ResultHandler<FormTemplate2>? = null
    private var cursor: Cursor? = null

    /**
     * Replaces the cursor and redraws every row. Passing null empties the list, because
     * getItemCount then returns 0.
     */
    fun setCursor(cursor: Cursor?) {
        this.cursor = cursor
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = cursor?.count ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<FormTemplate2> {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.template_list_item, parent, false)
        return object : ItemViewHolder<FormTemplate2>(view) {
            override fun bind(item: FormTemplate2) {
                this.item = item
                view.findViewById<TextView>(R.id.template_list_item_name).text = item.name
                view.findViewById<TextView>(R.id.template_list_item_text).apply {
                    text = item.text
                    // Null or empty text gets GONE, so the line takes no space in the row instead
                    // of leaving a blank gap.
                    visibility = if (item.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
                view.findViewById<ImageView>(R.id.template_list_item_icon)
                    .setImageResource(FormEntity.FormIcons.getIconRes(item.iconId))
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder<FormTemplate2>, position: Int) {
        val cursor = cursor ?: return
        // The move must come first, because FormTemplate2(cursor) reads whichever row the cursor
        // is on.
        cursor.moveToPosition(position)
        holder.bind(FormTemplate2(cursor))
        // resultHandler is read at tap time, so a handler set after binding still gets the tap.
        // While it is null, taps do nothing.
        holder.itemView.setOnClickListener { resultHandler?.handle(holder) }
    }
}
