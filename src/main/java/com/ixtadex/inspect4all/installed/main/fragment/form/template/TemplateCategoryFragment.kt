/*
 * Shows the template categories supplied by the hosting activity and tells the host which one was
 * tapped. onAttach requires the host to be both a CategoryClickListener and a CategoryProvider.
 * onViewCreated copies the provider's categories into an in-memory MatrixCursor, one row per
 * category with its list index as `_id`, and hands that cursor to a fresh CategoryAdapter whose
 * result handler is this fragment. A tap comes back through handle, which forwards the row
 * position to the host. Position and category index match only because rows are added in list
 * order.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form.template

import android.content.Context
import android.database.MatrixCursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import binding.ListBinding
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import app.account.Configuration2
import app.observe.DividerDecoration
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import template.CategoryAdapter
import app.template.CategoryProvider
import app.template.TemplateCategoryItem

class TemplateCategoryFragment : ThemedFragment(), ResultHandler<TemplateCategoryItem> {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every `binding!!` use must fall between
     * those two callbacks.
     */
    var binding: ListBinding? = null
    var listener: CategoryClickListener? = null
    var dataSource: CategoryProvider? = null
    /**
     * A new adapter is built on each onViewCreated, so a recreated view never keeps the previous
     * view's cursor or handler.
     */
    var adapter = CategoryAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun getTitle() = getString(R.string.generic_component_template_category_plural)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checking both interfaces at attach time makes a wrongly hosted fragment fail at once,
        // not at the first load or tap.
        if (context !is CategoryClickListener) {
            throw ClassCastException(
                context.javaClass.simpleName + " must implement " +
                        CategoryClickListener::class.java.simpleName
            )
        }
        if (context !is CategoryProvider) {
            throw ClassCastException(
                context.javaClass.simpleName + " must implement " +
                        CategoryProvider::class.java.simpleName
            )
        }
        listener = context
        dataSource = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ListBinding.inflate(layoutInflater, container)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = CategoryAdapter()
        adapter.resultHandler = this
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.addItemDecoration(
            DividerDecoration(
                requireContext(),
                Configuration2.instance.colors.borderColor
            )
        )
        // When the provider has no category list, the cursor stays null and setCursor receives
        // null.
        val categories = dataSource?.categories
        var cursor: MatrixCursor? = null
        if (categories != null) {
            cursor = MatrixCursor(
                arrayOf(
                    "_id",
                    "unique_identifier",
                    "deleted",
                    "date_last_updated",
                    "iconId",
                    "name"
                )
            )
            for (i in categories.indices) {
                val item = categories[i]
                // Cursor cells hold plain values, so `deleted` is stored as 1 or 0 and
                // `lastUpdated` as its string form. With three categories, the rows get `_id` 0, 1
                // and 2.
                cursor.addRow(
                    arrayOf(
                        i,
                        item.uuid,
                        if (item.deleted) 1 else 0,
                        item.lastUpdated.toString(),
                        item.iconId,
                        item.name
                    )
                )
            }
        }
        adapter.setCursor(cursor)
    }

    /**
     * The holder's position serves as the category index. Tapping the third row sends 2, which is
     * the `_id` that row got at load.
     */
    override fun handle(viewHolder: ItemViewHolder<TemplateCategoryItem>) {
        if (listener != null) {
            listener!!.onCategoryClicked(viewHolder.position)
        }
    }

    interface CategoryClickListener {
        fun onCategoryClicked(categoryIndex: Int)
    }
}
