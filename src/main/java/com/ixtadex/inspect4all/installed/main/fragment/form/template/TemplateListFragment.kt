/*
 * Lists the templates of one category, chosen by the "template_index" argument from the host's
 * CategoryProvider, and reports taps back to the host. onAttach requires the host to be both a
 * TemplateClickListener and a CategoryProvider. onViewCreated builds a MatrixCursor with one row
 * per template, `_id` being its list index, and gives it to a fresh TemplateAdapter that calls
 * handle on taps. handle sends the category index from the arguments along with the tapped row
 * position. That position equals the template index because rows are added in list order. getTitle
 * reads the same argument to name the category.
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
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import app.account.Configuration2
import app.model.FormTemplate2
import app.observe.DividerDecoration
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import app.template.CategoryProvider
import template.TemplateAdapter

class TemplateListFragment : ThemedFragment(), ResultHandler<FormTemplate2> {

    /**
     * Valid only between onCreateView and onDestroyView, where it is set and cleared.
     */
    var binding: ListBinding? = null
    var listener: TemplateClickListener? = null
    var dataSource: CategoryProvider? = null
    /**
     * Replaced on each onViewCreated, so a recreated view gets a new adapter with its own cursor.
     */
    var adapter = TemplateAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Returns the category's name. It returns null when there is no provider, no category list or
     * a null entry. A missing arguments bundle throws, and so does an index past the end of the
     * list.
     */
    override fun getTitle(): String? {
        val categoryIndex = requireArguments().getInt("template_index")
        val categories = dataSource?.categories
        if (categories != null) {
            val category = categories[categoryIndex]
            if (category != null) return category.name
        }
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both interfaces are checked here so that a wrongly hosted fragment fails at attach time,
        // not at load or tap.
        if (context !is TemplateClickListener) {
            throw ClassCastException(
                context.javaClass.simpleName + " must implement " +
                        TemplateClickListener::class.java.simpleName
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
        binding = ListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = TemplateAdapter()
        adapter.resultHandler = this
        binding!!.recyclerView.adapter = adapter
        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.addItemDecoration(
            DividerDecoration(
                requireContext(),
                Configuration2.instance.colors.borderColor
            )
        )
        val categoryIndex = requireArguments().getInt("template_index")
        // When the provider returns no list, the cursor stays null and setCursor receives null.
        val templates = dataSource?.getTemplates(categoryIndex)
        var cursor: MatrixCursor? = null
        if (templates != null) {
            cursor = MatrixCursor(
                arrayOf(
                    "_id",
                    "unique_identifier",
                    "deleted",
                    "date_last_updated",
                    "iconId",
                    "name",
                    "text",
                    "formUuid",
                    "pictureUuid",
                    "exampleUuid"
                )
            )
            for (i in templates.indices) {
                val item = templates[i]
                // Values follow the column order declared above. `picture` and `example` go into
                // the pictureUuid and exampleUuid columns, `deleted` becomes 1 or 0, and the date
                // is stored as its string form. Two templates give rows with `_id` 0 and 1.
                cursor.addRow(
                    arrayOf(
                        i,
                        item.uuid,
                        if (item.deleted) 1 else 0,
                        item.lastUpdated.toString(),
                        item.iconId,
                        item.name,
                        item.text,
                        item.formUuid,
                        item.picture,
                        item.example
                    )
                )
            }
        }
        adapter.setCursor(cursor)
    }

    /**
     * The category index comes from the arguments, not from the row. In category 1, tapping the
     * second row calls onTemplateClicked(1, 1).
     */
    override fun handle(viewHolder: ItemViewHolder<FormTemplate2>) {
        if (listener != null) {
            listener!!.onTemplateClicked(
                requireArguments().getInt("template_index"),
                viewHolder.position
            )
        }
    }

    interface TemplateClickListener {
        fun onTemplateClicked(categoryIndex: Int, templateIndex: Int)
    }

    companion object
}
