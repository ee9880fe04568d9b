/*
 * Shows a searchable, sortable list of documents, keeps a rating banner in step with a view model,
 * and reacts when a row is tapped. onCreateView inflates and binds the layout by hand.
 * onViewCreated then wires the search text, sort spinner and direction icon, and each of these
 * changes one of query, order or ascending before handing a fresh loader from buildDocumentQuery
 * to the adapter. Those three fields are saved in onSaveInstanceState and read back in onCreate. A
 * tapped row reaches handle, which opens a stored PDF, starts a download, or explains or flags a
 * document that cannot be fetched.
 */
package app.document

import android.annotation.SuppressLint
import app.menu.MainDrawerFragment
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.loader.app.LoaderManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import org.joda.time.DateTime
import app.accounts.AccountManagerHelper
import app.binding.BannerRatingBinding
import app.binding.MultiStateBinding
import app.casefragment.CaseObserver
import collection.EntityList
import app.common.DocumentTable
import app.config.DocumentData
import screen.ListScreenBinding
import app.database.FileDao
import app.database.QueryBuilders
import dialogs.DialogDismissAction
import app.callbacks2.ActionCallback
import app.loader.LoaderFragment
import app.model.DocumentEntity
import app.observe.DividerDecoration
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import app.cursor.Loader
import app.rating.RatingViewModel
import app.sort.AscSortOrder
import app.sort.DescSortOrder
import app.storage.PdfStorage
import app.sync.SyncScheduler
import app.sync.state.DraftSyncRecord
import query.CursorQuery
import query.OrderedQuery
import com.ixtadex.inspect4all.R
import java.util.Objects

/**
 * Acts as both the adapter's item listener and its result handler, so row taps come back into
 * onDocumentClick and handle.
 */
class DocumentListFragment : LoaderFragment(), DocumentItemHolder.ItemListener, ResultHandler<DocumentEntity> {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding throws if it is read while no
     * view exists.
     */
    private var _binding: ListScreenBinding? = null
    /**
     * The hosting MainActivity, set by it on every create.
     */
    @JvmField
    var listener: MainDrawerFragment.MainDrawerHost? = null
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment through ViewModelProvider(this), so the banner state outlives
     * configuration changes that recreate the view.
     */
    val viewModel by lazy { ViewModelProvider(this).get(RatingViewModel::class.java) }

    /**
     * An empty query gives the pattern "%%" in buildDocumentQuery, which puts no limit on the
     * name.
     */
    private var query: String = ""
    /**
     * A column name used directly for sorting. Together with ascending = false, the default lists
     * by date_last_updated in descending order.
     */
    private var order: String = "date_last_updated"
    @JvmField
    var ascending = false

    /**
     * Created in onViewCreated before the spinner gets its items. The listeners that call
     * adapter.refresh therefore only run once it exists.
     */
    lateinit var adapter: DocumentListAdapter
    lateinit var documentList: RecyclerView
    lateinit var swipeRefresh: SwipeRefreshLayout

    lateinit var ratingBanner: ConstraintLayout
    lateinit var ratingBannerDismissButton: ImageButton
    lateinit var ratingBannerQuestionTextView: TextView
    lateinit var ratingBannerPositiveButton: Button
    lateinit var ratingBannerNegativeTextView: TextView

    private lateinit var queryEdit: EditText
    private lateinit var ascendingIcon: ImageView
    private lateinit var orderSpinner: Spinner

    override fun getTitle(): String = requireContext().getString(R.string.view_main_document_title)

    /**
     * Returns no loader because this screen loads through the adapter, which holds its own
     * LoaderManager, not through LoaderFragment's hooks.
     */
    override fun createQuery(cmd: LoaderFragment.LoaderType, args: Bundle): Loader? {
        return null
    }

    override fun onLoadFinished(cmd: LoaderFragment.LoaderType, data: Cursor) { /*Nothing*/
    }

    override fun onLoaderReset(cmd: LoaderFragment.LoaderType) { /*Nothing*/
    }

    /**
     * Restores the state written by onSaveInstanceState. The defaults match the field
     * initializers, so missing keys leave the first-launch state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedInstanceState?.let {
            query = it.getString(QUERY_KEY, "")
            order = it.getString(
                ORDER_KEY,
                "date_last_updated"
            )
            ascending = it.getBoolean(ASCENDING_KEY, false)
        }
    }

    /**
     * Looks up each required child in turn and keeps id pointing at the last lookup. If any view
     * is missing, the exception below names that view. For example, without document_refresh the
     * message reports R.id.document_refresh.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.main_drawer_toolbar_document, container, false)
        var id = R.id.containerCoordinatorLayout
        val containerCoordinatorLayout = ViewBindings.findChildViewById<CoordinatorLayout>(view, id)
        if (containerCoordinatorLayout != null) {
            id = R.id.document_list
            val documentListView = ViewBindings.findChildViewById<RecyclerView>(view, id)
            if (documentListView != null) {
                id = R.id.document_refresh
                val documentRefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, id)
                if (documentRefresh != null) {
                    id = R.id.main_appbar
                    val mainAppbar = ViewBindings.findChildViewById<AppBarLayout>(view, id)
                    if (mainAppbar != null) {
                        id = R.id.rating_banner
                        val ratingBannerView = ViewBindings.findChildViewById<View>(view, id)
                        if (ratingBannerView != null) {
                            val ratingBannerBinding = BannerRatingBinding.bind(ratingBannerView)
                            id = R.id.search_bar
                            val searchBarView = ViewBindings.findChildViewById<View>(view, id)
                            if (searchBarView != null) {
                                val searchBarBinding = MultiStateBinding.bindSearchBar(searchBarView)
                                _binding = ListScreenBinding(
                                    view as LinearLayout,
                                    containerCoordinatorLayout,
                                    documentListView,
                                    documentRefresh,
                                    mainAppbar,
                                    ratingBannerBinding,
                                    searchBarBinding,
                                    0
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The binding exposes generic views. These casts fix their concrete types, so changing a
        // view type in the layout fails here with a ClassCastException.
        val searchBar = binding.secondIconView as MultiStateBinding
        val ratingBannerBinding = binding.iconView as BannerRatingBinding
        queryEdit = searchBar.fourthView as EditText
        ascendingIcon = searchBar.firstView as ImageView
        orderSpinner = searchBar.secondView as Spinner
        swipeRefresh = binding.refreshLayout as SwipeRefreshLayout
        documentList = binding.list as RecyclerView
        ratingBanner = ratingBannerBinding.root as ConstraintLayout

        ratingBannerDismissButton = ratingBannerBinding.dismissButton as ImageButton
        ratingBannerQuestionTextView = ratingBannerBinding.questionTextView
        ratingBannerPositiveButton = ratingBannerBinding.positiveButton as Button
        ratingBannerNegativeTextView = ratingBannerBinding.negativeTextView

        // The steps' texts and their store or mail; observed before showBanner, whose COLLAPSED then wins.
        viewModel.state.observe(viewLifecycleOwner, CaseObserver(this, 4))
        // Only EXPANDED shows the banner. COLLAPSED and HIDDEN both remove it from layout with
        // GONE.
        viewModel.showBanner.observe(viewLifecycleOwner, {
            when (it) {
                RatingViewModel.State.EXPANDED -> {
                    ratingBanner.visibility = View.VISIBLE
                }
                RatingViewModel.State.COLLAPSED -> {
                    // Should not be visible
                    ratingBanner.visibility = View.GONE
                }
                RatingViewModel.State.HIDDEN -> ratingBanner.visibility = View.GONE
            }
        })

        // The answers take the banner through the forms banner's steps.
        ratingBannerPositiveButton.setOnClickListener {
            viewModel.onWhatsNewClicked()
        }
        ratingBannerNegativeTextView.setOnClickListener {
            viewModel.onRatingDismissed()
        }
        ratingBannerDismissButton.setOnClickListener {
            viewModel.collapse()
        }

        // Maps the spinner position to a sort column: 0 gives date_last_updated, 1 gives name, and
        // any other position gives form_name. The list is then reloaded with the new order.
        orderSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                order = when (position) {
                    0 -> "date_last_updated"
                    1 -> "name"
                    else -> "form_name"
                }
                adapter.refresh(buildDocumentQuery())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { /*Nothing*/
            }
        }

        queryEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) { /*Nothing*/
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                /*Nothing*/
            }

            // Every keystroke stores the full text and reloads the list, so the filter follows the
            // field without debouncing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                query = s.toString()
                adapter.refresh(buildDocumentQuery())
            }
        })

        // Flips the direction and swaps the icon to match, so the icon always shows the current
        // sort direction before the reload.
        ascendingIcon.setOnClickListener {
            ascending = !ascending
            if (ascending) {
                ascendingIcon.setImageResource(R.drawable.asc)
            } else {
                ascendingIcon.setImageResource(R.drawable.desc)
            }
            adapter.refresh(buildDocumentQuery())
        }

        // The option listener opens the share dialog for an item, and the result handler routes
        // taps to handle below.
        adapter = DocumentListAdapter(requireContext(), LoaderManager.getInstance(this@DocumentListFragment))
        adapter.itemListener = this@DocumentListFragment
        adapter.setOptionListener { onDocumentClick(it) }
        adapter.setResultHandler(this@DocumentListFragment)
        documentList.adapter = adapter
        documentList.layoutManager = LinearLayoutManager(context)

        // The divider colour comes from the shared settings, not from the layout.
        documentList.addItemDecoration(
            DividerDecoration(
                context,
                DocumentData.instance.settings.documentSeparatorColour
            )
        )

        // A pull starts an account sync. The spinner only stops in onSyncThreadUpdate once the
        // sync record reports that all work is done.
        swipeRefresh.setOnRefreshListener {
            val avm = AccountManagerHelper(requireContext())
            avm.sync(DocumentData.instance.account)
        }

        orderSpinner.adapter = ArrayAdapter(
            requireContext(),
            R.layout.template_group_view, resources.getStringArray(R.array.documentSort)
        )

        // First load, built from the restored or default query, order and direction.
        adapter.reload(8, buildDocumentQuery())
    }

    /**
     * Chains the filters: rows from DocumentTable.contentUri where deleted equals "0" and name is
     * like %query%, ordered by order, and wrapped in an ascending or descending sort. For example,
     * query "abc", order "name" and ascending true give the non-deleted rows whose name contains
     * abc, sorted by name A to Z.
     */
    fun buildDocumentQuery(): Loader {
        val base = QueryBuilders.newBaseQuery().from(DocumentTable.contentUri)
        val notDeleted = CursorQuery(base, "deleted").equalTo("0").and()
        val nameMatches = CursorQuery(notDeleted, "name").like("%$query%")
        val sort = OrderedQuery(nameMatches, order)
        return if (ascending) AscSortOrder(sort).build() else DescSortOrder(sort).build()
    }

    /**
     * Ends the pull-to-refresh spinner only when the whole sync is done, not on partial updates.
     */
    override fun onSyncThreadUpdate(thread: DraftSyncRecord) {
        if (thread.isAllDone()) {
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Asks the view model again only while the banner is HIDDEN. A banner that is shown or
     * collapsed keeps its state across resumes.
     */
    override fun onResume() {
        super.onResume()

        val vm = viewModel
        if (vm.showBanner.value == RatingViewModel.State.HIDDEN) {
            // Throws a NullPointerException here if the view model has no config, before refresh
            // can use it.
            Objects.requireNonNull(vm.config)
            // A hidden banner is asked again, as the forms dashboard does on resume.
            vm.refresh()
        }
    }

    /**
     * Writes the same three keys that onCreate reads, so search text, sort column and direction
     * survive recreation.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putString(QUERY_KEY, query)
        savedInstanceState.putString(ORDER_KEY, order)
        savedInstanceState.putBoolean(ASCENDING_KEY, ascending)
    }

    /**
     * Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Passes the tapped document to the share dialog as a Parcelable under the "document" key.
     */
    override fun onDocumentClick(item: DocumentEntity) {
        val dialog = DocumentShareDialog()
        val bundle = Bundle()
        bundle.putParcelable("document", item)
        dialog.arguments = bundle
        dialog.show(parentFragmentManager, "DocumentShareDialog")
    }

    /**
     * Takes one of four paths. If a local PDF exists, it is opened. If the device is offline, a
     * toast is shown and the item is flagged. If the device is online and the item has no id, a
     * dialog is shown or the item is flagged, and a sync is scheduled. If the device is online and
     * the item has an id, a download is started for it. A null item does nothing.
     */
    override fun handle(viewHolder: ItemViewHolder<DocumentEntity>) {
        val item = (viewHolder as DocumentItemHolder).item as DocumentEntity?

        if (item != null) {
            // When a PDF resolves for pdfUniqueIdentifier, only the access time is updated and upserted. No
            // network is needed.
            if (PdfStorage(requireContext()).resolve(item.pdfUniqueIdentifier).exists()) {
                item.lastAccessed = DateTime.now()
                // ActionCallback mode 5 opens the stored PDF once the row is replaced.
                FileDao(requireContext()).checkCount(item, ActionCallback(this, item, 5))
            } else {
                if (isConnected(requireContext())) {
                    // A null pdfUniqueIdentifier means there is nothing to download by id. Editable items get
                    // an explanatory dialog, and the others have their shared state marked. Both
                    // paths then schedule a sync.
                    if (item.pdfUniqueIdentifier == null) {

                        if (item.isEditable) {
                            // The message depends only on whether clientState equals 2 (NEW, not yet synchronized).
                            val message = if (item.clientState == 2) {
                                R.string.view_document_download_not_synchronized_dialog_message
                            } else {
                                R.string.view_document_download_pdf_not_processed_dialog_message

                            }

                            // A single OK button that only dismisses the dialog. The message
                            // chosen above is passed through the arguments.
                            val dialog = ThemedDialog()
                            val bundle = Bundle()
                            bundle.putInt("message", message)
                            bundle.putInt("positive", R.string.generic_response_ok)
                            dialog.positiveListener = DialogDismissAction.DISMISS
                            dialog.arguments = bundle
                            dialog.show(parentFragmentManager, "ThemedDialog")
                        } else {
                            markSharedState(item)
                        }

                        // Schedules a sync only when none is active or pending, so repeated taps
                        // do not queue extra syncs.
                        val sync = SyncScheduler(requireContext())
                        if (!sync.isSyncActiveOrPending()) {
                            sync.update(10)
                        }
                    } else {

                        // Swaps this row's download icon for a spinning progress indicator, so the
                        // user sees that the download has started.
                        if (isConnected(viewHolder.context)) {
                            viewHolder.downloadIcon.visibility = View.GONE
                            viewHolder.downloadProgress.visibility = View.VISIBLE
                            viewHolder.downloadProgress.startSpinning()
                            AccountManagerHelper(viewHolder.context)
                            val bundle = Bundle()
                            bundle.putString("sync_uuid", item.pdfUniqueIdentifier)
                            bundle.putInt("sync_type", 11)
                            bundle.putBoolean("force", true)
                            bundle.putBoolean("expedited", true)
                            // Requests a sync for this document's id. The "force" and "expedited"
                            // keys are the framework's manual and expedited sync extras, which run
                            // the sync ahead of queued ones.
                            ContentResolver.requestSync(
                                DocumentData.instance.account,
                                "com.ixtadex.inspect4all.provider",
                                bundle
                            )
                        } else {
                            Toast.makeText(
                                viewHolder.context,
                                R.string.error_no_connection, Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                } else {
                    // Offline with no local PDF, the user is told there is no connection and the
                    // item is flagged.
                    Toast.makeText(context, R.string.error_no_connection, Toast.LENGTH_SHORT)
                        .show()
                    markSharedState(item)
                }
            }
        }
    }

    /**
     * Sets the download flag to 1 and persists it through upsertFiles, using a list of one.
     */
    fun markSharedState(item: DocumentEntity) {
        // Changes the passed item in place, so the caller's instance also carries flag 1 after the
        // upsert.
        item.flag = 1
        val dao = FileDao(requireContext())
        val items = EntityList<DocumentEntity>(1)
        items.add(item)
        dao.upsertFiles(items)
    }

    // Connected, and on Wi-Fi when the user allows downloads over Wi-Fi only
    private fun isConnected(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A connecting network counts as connected. For example, with preference_wifi_only false
        // any active network passes, and with it true a mobile-data connection returns false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting &&
                (!PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean("preference_wifi_only", false)
                        || connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI)
    }

    /**
     * Keys for the saved instance state, shared by onSaveInstanceState and onCreate.
     */
    companion object {
        private const val QUERY_KEY = "query"
        private const val ORDER_KEY = "order"
        private const val ASCENDING_KEY = "ascending"
        const val NO_FLAGS = 0
    }
}
