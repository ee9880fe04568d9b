/*
 * Shows the organization's forms as a searchable grid, opens a form on tap and confirms deletions.
 * onCreate restores the search text and derives the column count, onCreateView builds the binding
 * by hand, and onViewCreated wires a FormsAdapter. That adapter loads forms through buildQuery,
 * hands tapped holders to handle and passes delete requests to onDeleteRequested. A separate
 * organization loader, reloaded when the organization content URI changes, sets organization, and
 * showTutorials then shows or hides the add button and picks a tutorial. Every edit of the search
 * field restarts the adapter's loading, and the search text survives recreation through the saved
 * state.
 */
package app.forms

import android.app.ActivityOptions
import app.menu.MainDrawerFragment
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import animator.OvershootItemAnimator
import app.binding.BannerRatingBinding
import app.binding.MultiStateBinding
import query.CursorQuery
import query.OrderedQuery
import app.common.OrganizationTable
import app.database.DraftDao
import app.database.FormVersionLoader
import app.database.QueryBuilders
import dialogs.DialogDismissAction
import app.dispatch.ForwardingListener
import app.drawer.DrawerActivity
import expanded.Form
import app.loader.LoaderFragment
import app.loader.LoaderFragment.LoaderType
import app.model.OrganizationRecord
import app.cursor.Loader
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import screen.MainScreenBinding
import app.sort.AscSortOrder
import app.sync.state.DraftSyncRecord
import com.getkeepsafe.taptargetview.TapTarget
import tasks.TaskRunnable
import app.tutorial.TutorialPrefs
import app.db.views.ExpandedFormView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog
import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton
import com.ixtadex.inspect4all.common.ui.view.SquareConstraintLayout
import com.ixtadex.inspect4all.editor.draft.DraftEditorActivity
import com.ixtadex.inspect4all.installed.main.fragment.form.newdraft.NewDraftActivity
import com.ixtadex.inspect4all.installed.main.fragment.form.template.TemplateActivity

/**
 * Fragment that lists the forms of the organization
 */
class FormsFragment : LoaderFragment(), ResultHandler<Form>,
    FormViewHolder.DeleteListener {
    /**
     * Non-null only between onCreateView and onDestroyView; every !! use relies on being called
     * inside that window.
     */
    @JvmField
    var binding: MainScreenBinding? = null
    /**
     * The hosting MainActivity, set by it on every create.
     */
    @JvmField
    var listener: MainDrawerFragment.MainDrawerHost? = null
    /**
     * Created in onViewCreated; onResume reads it and runs after the view has been created.
     */
    lateinit var  adapter : FormsAdapter
    /**
     * Replaced in onCreate by a width-based count; 4 is only the starting value.
     */
    var spanCount = 4
    /**
     * Current search text: restored in onCreate, updated on every edit and saved in
     * onSaveInstanceState. An empty value means no name filter.
     */
    var query : String = ""
    /**
     * Null until the organization loader delivers a row; showTutorials hides the action button
     * while it is null.
     */
    var organization: OrganizationRecord? = null
    /**
     * Set once either tutorial is launched, so later showTutorials calls do not start another.
     * Those calls run on view creation and on each organization load.
     */
    @JvmField
    var tutorialShown = false
    lateinit var viewModel: WhatsNewViewModel
    override fun getTitle() = requireContext().getString(R.string.view_main_form_title)

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        binding = null
    }

    /**
     * Only tiles that are currently laid out have a holder. findViewHolderForAdapterPosition
     * returns null for the rest, which get their colors on their next bind.
     */
    override fun onResume() {
        super.onResume()
        //Refresh the colors of the visible form tiles
        (0 until adapter.count()).forEach { i ->
            (binding!!.list.findViewHolderForAdapterPosition(i) as FormViewHolder?)?.applyColors()
        }
        // Each resume registers a new DashboardStateObserver against the fragment lifecycle, so
        // the old ones are removed first or they would stack up, one per resume.
        viewModel.whatsNewVisible.removeObservers(this)
        viewModel.whatsNewVisible.observe(this,DashboardStateObserver(this, 1))
        viewModel.refreshRatingBanner()
        val activity = this.activity
        // TaskRunnable runs on a new plain thread, off the main thread.
        Thread (TaskRunnable(viewModel, activity, 3)).start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
       // The fragment itself receives tapped holders (handle) and delete requests
       // (onDeleteRequested) from this adapter.
       adapter = FormsAdapter(requireContext(), LoaderManager.getInstance(this) )
        // RESULT DELEGATION
        adapter.resultHandler = this
        adapter.deleteListener = this
        binding!!.list.adapter = adapter
        // spanCount was already computed in onCreate, which runs before this method.
        binding!!.list.layoutManager = GridLayoutManager(requireContext(), spanCount)
        binding!!.list.addItemDecoration(GridSpacingDecoration(requireContext()))
        val itemAnimator = OvershootItemAnimator(OvershootInterpolator(1.2f))
        // Removals animate in 200 ms and additions in 400 ms, with an overshoot tension of 1.2.
        itemAnimator.removeDuration = 200
        itemAnimator.addDuration = 400
        binding!!.list.itemAnimator = itemAnimator
        binding!!.refreshLayout.setOnRefreshListener(DashboardRefreshListener(this))
        binding!!.stateBinding.thirdView.visibility = View.GONE
        // buildQuery reads query, so a search restored in onCreate already filters the first load.
        adapter.startLoading( 3, buildQuery())
        // Organizations are always loaded. Until a record arrives, showTutorials below hides the
        // action button and returns early.
        startLoaders(
            LoaderType.LOAD_ORGANIZATIONS
        )
        showTutorials()
        //Observe URI modification
        val uri = OrganizationTable.contentUri
        // Passing true also delivers changes to URIs below the organization table URI.
        requireContext().contentResolver.registerContentObserver(uri,
            true, contentObserver)
        // The lateinit viewModel is assigned only here; onResume reads it and runs after this
        // method.
        viewModel = ViewModelProviders.of(this).get(WhatsNewViewModel::class.java)
        // Tied to the view lifecycle, so this observer ends with the view, while the one added in
        // onResume is tied to the fragment.
        viewModel.state.observe(viewLifecycleOwner, DashboardStateObserver(this,0))
        (binding!!.stateBinding.fourthView as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                run {
                    // Each change re-runs buildQuery and restarts loading, so typing "pum"
                    // restarts it three times, for "p", "pu" and "pum".
                    if (s != null) {
                        query = s.toString()
                        adapter.restartLoading(buildQuery())
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding!!.actionButton.setOnClickListener(DashboardClickListener(this, 0))
        binding!!.contentLayout.setOnClickListener(WhatsNewClickListener(this,0))
        binding!!.backButton.setOnClickListener(DismissWhatsNewClickListener(this,0))
        binding!!.bannerBinding.dismissButton.setOnClickListener(DashboardClickListener(this, 1))
        binding!!.bannerBinding.positiveButton.setOnClickListener(WhatsNewClickListener(this,1))
        binding!!.bannerBinding.negativeTextView.setOnClickListener(DismissWhatsNewClickListener(this,1))
    }

    /**
     * Deletion is offered only while a network is connected or connecting. A null active network
     * counts as offline, and only a short snackbar is shown.
     */
    override fun onDeleteRequested(formUuid: String) {
        val connectivityManager = requireContext().getSystemService(
            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnectedOrConnecting == true
        if (isConnected) {
            var messageText = getString(R.string.view_main_form_template_delete_message)
            // If the form has active drafts, a warning sentence is appended after the base
            // message, joined by ". ".
            val drafts = DraftDao(requireContext()).listActiveFormDrafts(formUuid)
            if (drafts.size > 0 ){
                messageText += ". "+getString(R.string.warning_form_template_delete_draft_warning)
            }
            // The dialog gets its title, message and button labels as arguments. Cancel only
            // dismisses, and delete goes to ShareConfirmListener with the form uuid.
            val dialog  = ThemedDialog()
            val arguments = Bundle()
            arguments.putInt("title", R.string.view_main_form_template_delete_title)
            arguments.putString("message_text", messageText)
            arguments.putInt("negative", R.string.generic_response_cancel)
            dialog.negativeListener = DialogDismissAction.INSTANCE
            val listener = ShareConfirmListener(formUuid,  this)
            arguments.putInt("positive", R.string.generic_action_delete)
            dialog.positiveListener = listener
            dialog.arguments = arguments

            dialog.show(parentFragmentManager, "ThemedDialog")
        } else {
            // view?.let skips the snackbar when the fragment has no view at the time this runs.
            view?.let {
                Snackbar.make(binding!!.coordinatorLayout, R.string.error_no_connection, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Forms with at least one draft open NewDraftActivity with a shared-element transition from
     * the tile icon. Forms with no drafts open the editor directly, with no options bundle.
     */
    override fun handle(viewHolder: ItemViewHolder<Form>) {
        val holder = viewHolder as FormViewHolder
        val form = holder.item as Form
        val i: Intent
        val bundle: Bundle?
        if (form.draftCount > 0 ) {
            i = Intent(requireContext(), NewDraftActivity::class.java)
            // Extra for FORM
            i.putExtra("FORM", form)
            // Must equal the transitionName that FormViewHolder gives the tile, "formIcon_" plus
            // its position, so the tile at position 5 pairs with "formIcon_5".
            val transition = "formIcon_" + viewHolder.layoutPosition
            i.putExtra("formIconTransition", transition)
            bundle = ActivityOptions.makeSceneTransitionAnimation(requireActivity(),
                Pair.create<View, String>(holder.binding.fab as SquareConstraintLayout, transition)
            ).toBundle()
        }
        else {
            // open the editor for this form
            i = DraftEditorActivity.createFormIntent(requireContext(), form)
            bundle = null
        }

        startActivity(i, bundle)
    }

    override fun onSyncThreadUpdate(thread: DraftSyncRecord) {
        // The refresh spinner stops only when the sync record reports all work done; partial
        // updates leave it spinning.
        if (thread.isAllDone()) {
            binding!!.refreshLayout.isRefreshing = false
        }
    }

    override fun onUriChanged(uri: Uri) {
        // Content changes can arrive after the fragment is detached, so they are ignored unless it
        // is added.
        if (!isAdded()) return
        // Only a URI whose last segment is "organization" reloads the loader; other changes under
        // the observed URI are ignored.
        if (uri.lastPathSegment == "organization") {
            reloadLoader()
        }
    }


    override fun onLoaderReset(cmd: LoaderType) = Unit

    override fun onLoadFinished(cmd: LoaderType, data: Cursor) {
        if( cmd == LoaderType.LOAD_ORGANIZATIONS ){
            // The cursor row replaces the stored organization. The action button and tutorials are
            // then re-evaluated for it. The loader hands the cursor before its first row; an empty
            // cursor keeps the stored organization.
            if (data.moveToFirst()) organization =  FormVersionLoader(requireContext(), 1).fromCursor(data) as OrganizationRecord
            showTutorials()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the search text before onViewCreated builds the first query.
        if (savedInstanceState != null) {
            query = savedInstanceState.getString("query", "")
        }
        val displayMetrics = requireContext().resources.displayMetrics
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        // Each column needs at least 164 dp. A 1080 px screen at density 2.625 is about 411 dp
        // wide, giving 2 columns. Anything under 164 dp gives 0, which is raised to 1 below.
        spanCount = (dpWidth / 164).toInt()

        if (spanCount <= 0) {
            spanCount = 1
        }

    }

    override fun createQuery(cmd: LoaderType, bundle: Bundle?): Loader? {
        // Only the organization loader is built here; any other loader type gets no query.
        return if(cmd == LoaderType.LOAD_ORGANIZATIONS) {
            QueryBuilders.newBaseQuery()
                .from(OrganizationTable.contentUri).build()
        } else {
            null
        }
    }

    /**
     * Selects rows with deleted = 0 and hidden = 0, sorted by name ascending. A non-empty query
     * adds a name LIKE filter: for "pump", the name must contain "pump" anywhere.
     */
    fun buildQuery(): Loader {
        val baseQuery = QueryBuilders.newBaseQuery()
            .from(ExpandedFormView.CONTENT_URI)
        val notDeleted = CursorQuery(baseQuery, "deleted")
            .isEqualTo("0").and()
        val notHidden = CursorQuery(notDeleted, "hidden").isEqualTo("0")
        val q: Loader
        if (query.isNotEmpty()) {
            val nameFilter = CursorQuery(notHidden.and(), "name").like("%$query%")
            q = AscSortOrder(OrderedQuery(nameFilter, "name")).build()
        } else {
            q = AscSortOrder(OrderedQuery(notHidden, "name")).build()
        }
        return q
    }
    /**
     * Each lookup records its id in missingId before searching, so if a view is absent, the
     * exception names the first one missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.main_drawer_toolbar_form, container, false)
        var missingId = R.id.banner_rating
        val bannerView = view.findViewById<View>(R.id.banner_rating)
        if (bannerView != null) {
            val bannerBinding = BannerRatingBinding.bind(bannerView)
            missingId = R.id.banner_whats_new
            val containerLayout = view.findViewById<ConstraintLayout>(R.id.banner_whats_new)
            if (containerLayout != null) {
                missingId = R.id.banner_whats_new_close_button
                val backButton = view.findViewById<ImageButton>(R.id.banner_whats_new_close_button)
                if (backButton != null) {
                    missingId = R.id.banner_whats_new_version_label
                    val versionTextView = view.findViewById<TextView>(R.id.banner_whats_new_version_label)
                    if (versionTextView != null) {
                        missingId = R.id.containerCoordinatorLayout
                        val relativeLayout = view.findViewById<CoordinatorLayout>(R.id.containerCoordinatorLayout)
                        if (relativeLayout != null) {
                            missingId = R.id.form_add
                            val participantAdd = view.findViewById<ThemedFloatingActionButton>(R.id.form_add)
                            if (participantAdd != null) {
                                missingId = R.id.form_grid
                                val gridView = view.findViewById<RecyclerView>(R.id.form_grid)
                                if (gridView != null) {
                                    missingId = R.id.form_refresh
                                    val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.form_refresh)
                                    if (swipeRefreshLayout != null) {
                                        missingId = R.id.main_appbar
                                        val appbar = view.findViewById<AppBarLayout>(R.id.main_appbar)
                                        if (appbar != null) {
                                            missingId = R.id.search_bar
                                            val searchBar = view.findViewById<View>(R.id.search_bar)
                                            if (searchBar != null) {
                                                val stateBinding = MultiStateBinding.bindSearchBar(searchBar)
                                                binding = MainScreenBinding(
                                                    view as LinearLayout,
                                                    bannerBinding,
                                                    containerLayout,
                                                    backButton,
                                                    versionTextView,
                                                    relativeLayout,
                                                    participantAdd,
                                                    gridView,
                                                    swipeRefreshLayout, stateBinding
                                                )
                                                return view
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full resource name, so a missing grid gives a message ending
        // in id/form_grid.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    fun openTemplateActivity() {
        val tutorialPrefs = TutorialPrefs(requireContext())
        val step = 2
        // The tutorial step is marked as shown, only if it is not yet, before the template screen
        // opens.
        if(!tutorialPrefs.isStepShown(step)) {
            tutorialPrefs.markStepShown(step)
        }
        val i = Intent(requireContext(), TemplateActivity::class.java)
        startActivity(i, null)
    }

    /**
     * The action button is shown only for a trial organization and hidden otherwise. While no
     * organization is loaded, it is hidden and no tutorial runs.
     */
    fun showTutorials() {
        val org = organization
        if (org != null) {
            if (org.isTrial()) {
                binding!!.actionButton.show()
            }
            else {
                binding!!.actionButton.hide()
            }
        } else {
            Log.w("Forms", "No organization found")
            binding!!.actionButton.hide()
            return
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Until the add-form flag is set, only that tutorial is considered, and only for a trial
        // organization. Once the flag is set, the drawer tutorial runs if its own flag is not set
        // yet.
        val hasShownNewForm = prefs.getBoolean(
            "tutorial_step_FORM_ADD", false)
        if (!hasShownNewForm) {
            val currentOrg = organization
            if (currentOrg != null) {
                if (currentOrg.isTrial()
                    && !tutorialShown) {
                    tutorialShown = true
                    TutorialPrefs(requireContext())
                        .showTutorial(
                            2, activity,
                            TapTarget.forView(
                                binding!!.actionButton, getString(R.string.tutorial_template_add_title),
                                getString(R.string.tutorial_template_add_subtitle)
                            ).apply {
                                tintTarget(true)
                                // cancelable(false) keeps the tap target from being dismissed by
                                // tapping outside it.
                                cancelable(false)
                            },
                            ForwardingListener(this , 14)
                        )
                }
            }
        } else {
            val hasShownMainDrawer = prefs.getBoolean(
                "tutorial_step_MAIN_DRAWER", false)
            if ( !hasShownMainDrawer && !tutorialShown) {
                tutorialShown = true
                TutorialPrefs(requireContext())
                    .showTutorial(
                        1, activity,
                        TapTarget.forToolbarNavigationIcon(
                            (activity as DrawerActivity?)!!.toolbar,
                            getString(R.string.tutorial_main_drawer_title),
                            getString(R.string.tutorial_main_drawer_subtitle)
                        ).apply { cancelable(false) },
                        DashboardRefreshListener(this)
                    )
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under the same key that onCreate reads back.
        outState.putString("query", query)
    }

    companion object {
        const val NO_VALUE = 0
    }
}
