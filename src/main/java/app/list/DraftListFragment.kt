/*
 * Shows the drafts as a list that can be searched and sorted, and opens the one the user picks.
 * onCreate restores the query, order and ascending fields, and onCreateView builds the binding.
 * onViewCreated then sets up the adapter and starts the first load. Typing in the search bar or
 * choosing from the sort spinner updates a field, rebuilds the query with buildQuery and passes it
 * to adapter.updateQuery. A tap on a row reaches handle, which opens the editor only for drafts
 * that have a remote id. Sync updates end the pull-to-refresh indicator.
 */
package app.list

import android.database.Cursor
import app.menu.MainDrawerFragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.EditText
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.callbacks2.DismissDialogCallback
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import app.account.Configuration2
import db.criteria.IsNullCriteria
import db.criteria.NotCriteria
import app.database.QueryBuilders
import app.dispatch.CallbackDispatcher
import listbinding.DraftListBinding
import ui.datasource.ViewClickListener
import app.loader.LoaderFragment
import app.cursor.Loader
import expanded.Draft
import query.CursorQuery
import query.OrderedQuery
import app.observe.DividerDecoration
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import app.binding.MultiStateBinding
import app.sort.AscSortOrder
import app.sort.DescSortOrder
import app.sync.state.DraftSyncRecord
import app.db.views.ExpandedDraftView

class DraftListFragment : LoaderFragment(), ResultHandler<Draft> {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! use below assumes it
     * runs inside that window.
     */
    var binding: DraftListBinding? = null
    /**
     * The hosting MainActivity, set by it on every create.
     */
    @JvmField
    var listener: MainDrawerFragment.MainDrawerHost? = null

    lateinit var adapter: DocumentListAdapter

    /**
     * Search text, wrapped in % wildcards by buildQuery; with the empty default the pattern is %%,
     * which does not narrow the list by name.
     */
    var query: String = ""

    /**
     * Column name handed to OrderedQuery; the sort spinner sets it from the selected position.
     */
    var order: String = "date_last_updated"

    /**
     * Chooses AscSortOrder or DescSortOrder in buildQuery; the default false gives descending
     * order, so with date_last_updated the most recently updated drafts come first.
     */
    @JvmField
    var ascending: Boolean = false

    override fun createQuery(cmd: LoaderFragment.LoaderType, args: Bundle): Loader? = null

    override fun onLoadFinished(cmd: LoaderFragment.LoaderType, data: Cursor) {
    }

    override fun onLoaderReset(cmd: LoaderFragment.LoaderType) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment holds no views after they are destroyed.
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in onCreate.
        outState.putString("query", query)
        outState.putString("order", order)
        outState.putBoolean("ascending", ascending)
    }

    /**
     * The adapter must exist before the listeners below are attached, because each of them calls
     * adapter.updateQuery.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter gets this fragment's LoaderManager, so its loads follow the fragment's
        // lifecycle.
        adapter = DocumentListAdapter(context, LoaderManager.getInstance(this))
        // Results from the list items are routed to handle below.
        adapter.resultHandler = this

        binding!!.draftList.setAdapter(adapter)
        binding!!.draftList.setLayoutManager(LinearLayoutManager(context))
        binding!!.draftList.addItemDecoration(
            DividerDecoration(
                context, Configuration2.instance.colors.borderColor
            )
        )

        binding!!.searchBar.firstView.setOnClickListener(ViewClickListener(this, 5))
        (binding!!.searchBar.fourthView as EditText).run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null text becomes an empty string, and the query is rebuilt and reloaded
                    // on every change to the text.
                    query = s?.toString() ?: ""
                    adapter.updateQuery(buildQuery())
                }
            })
        }

        (binding!!.searchBar.secondView as Spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Positions must follow the order of the draftSort string array; position 2 or any
                // higher gives date_created.
                order = when (position) {
                    0 -> "date_last_updated"
                    1 -> "name"
                    else -> "date_created"
                }
                adapter.updateQuery(buildQuery())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The refresh indicator started here is turned off in onSyncThreadUpdate once the sync
        // record reports all done.
        binding!!.draftRefresh.setOnRefreshListener(CallbackDispatcher(this, 11))

        (binding!!.searchBar.secondView as Spinner).adapter = ArrayAdapter(
            requireContext(),
            R.layout.template_group_view,
            resources.getStringArray(R.array.draftSort)
        )

        // The first load uses whatever query, order and direction onCreate restored.
        adapter.load(7, buildQuery())
    }

    override fun handle(viewHolder: ItemViewHolder<Draft>) {
        // Assumes the adapter only creates DraftViewHolder rows.
        val draft = (viewHolder as DraftViewHolder).item as Draft

        // A draft without a remote id is not opened; a dialog with the draft name as title and an
        // OK button is shown instead.
        if (draft.remoteId == null) {
            val dialog = ThemedDialog()
            val bundle = Bundle()
            bundle.putString("title_text", draft.name)
            bundle.putInt("message", R.string.view_draft_select_error_sync)
            bundle.putInt("positive", R.string.generic_response_ok)
            dialog.positiveListener = DismissDialogCallback.DISMISS_PHOTO
            val fragmentManager = parentFragmentManager
            dialog.arguments = bundle
            // ThemedDialog reads its title, message and positive button from the argument keys set
            // above.
            dialog.show(fragmentManager, "ThemedDialog")
        } else {
            startActivity(DraftEditorActivity.createDraftIntent(context, draft))
        }
    }

    override fun onSyncThreadUpdate(thread: DraftSyncRecord) {
        // Intermediate sync updates leave the indicator spinning; only a record that is all done
        // stops it.
        if (thread.isAllDone) {
            binding!!.draftRefresh.setRefreshing(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            // The defaults match the field initializers, so a missing key leaves the same state as
            // a fresh start.
            query = it.getString("query", "")
            order = it.getString("order", "date_last_updated")
            ascending = it.getBoolean("ascending", false)
        }
    }

    /**
     * Chains the filters into one query over ExpandedDraftView: deleted equal to 0, a NotCriteria
     * condition on status against 4, an IsNullCriteria on share, and name LIKE %query%. The result
     * is then ordered by the order column. For example, query "roof", order "name" and ascending
     * false give names containing roof, sorted by name in descending order.
     */
    fun buildQuery(): Loader {
        val source = QueryBuilders.newBaseQuery().from(ExpandedDraftView.CONTENT_URI)
        val notDeleted = CursorQuery(source, "deleted").equalTo("0").and()
        val statusFilter = NotCriteria(CursorQuery(notDeleted, "status")).notEqualTo(4.toString()).and()
        val shareFilter = IsNullCriteria(CursorQuery(statusFilter, "share")).and()
        val nameFilter = CursorQuery(shareFilter, "name").like("%$query%")
        val sorted = OrderedQuery(nameFilter, order)
        return when (ascending) {
            true -> AscSortOrder(sorted).build()
            else -> DescSortOrder(sorted).build()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.main_drawer_toolbar_draft, container, false)

        // Id of the required child view being looked up, reported when it is missing
        var missingId = R.id.draft_list
        // Required views are looked up one after another, and missingId is updated before each
        // lookup so the exception names the first one that is absent.
        val draftList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.draft_list)
        if (draftList != null) {
            missingId = R.id.draft_refresh
            val draftRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.draft_refresh)
            if (draftRefresh != null) {
                missingId = R.id.search_bar
                val searchBarView = ViewBindings.findChildViewById<View>(view, R.id.search_bar)
                if (searchBarView != null) {
                    val searchBar = MultiStateBinding.bindSearchBar(searchBarView)
                    // The layout's root view must be a LinearLayout, or this cast throws.
                    val binding = DraftListBinding(view as LinearLayout, draftList, draftRefresh, searchBar)
                    this.binding = binding

                    return binding.root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun getTitle(): String = requireContext().getString(R.string.view_main_draft_title)

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
