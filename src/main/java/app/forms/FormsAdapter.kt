package app.forms

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import app.cursor.Loader
import app.model.Entity
import app.observe.CalendarAdapter
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.view.SquareConstraintLayout
import com.ixtadex.inspect4all.installed.main.fragment.form.RibbonView
import expanded.Form
import screen.ListScreenBinding

/**
 * Grid of form tiles on the dashboard, filled from the forms query the fragment hands in.
 */
class FormsAdapter(context: Context, loaderManager: LoaderManager) : CalendarAdapter(context, loaderManager) {

    /**
     * Handed to every tile made after it is set; the tile's delete button reports to it.
     */
    var deleteListener: FormViewHolder.DeleteListener? = null

    fun count(): Int = itemCount

    fun startLoading(id: Int, query: Loader) = load(id, query)

    fun restartLoading(query: Loader) = updateQuery(query)

    /** Runs the current query again, e.g. after forms were removed. */
    fun refresh() = updateQuery(query)

    override fun createItem(cursor: Cursor): Entity = Form(cursor)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.form_tile, parent, false)
        val binding = ListScreenBinding(
            view as SquareConstraintLayout,
            view.findViewById<SquareConstraintLayout>(R.id.form_tile_body),
            view.findViewById<ImageButton>(R.id.form_tile_delete),
            view.findViewById<ImageView>(R.id.form_tile_icon),
            view.findViewById<TextView>(R.id.form_tile_name),
            view.findViewById<RibbonView>(R.id.form_tile_ribbon),
            view.findViewById<TextView>(R.id.form_tile_counter),
            0
        )
        return FormViewHolder(binding).apply { listener = deleteListener }
    }
}
