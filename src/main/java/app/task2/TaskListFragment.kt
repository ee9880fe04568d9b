/*
 * Shows the tasks of one month in a sectioned list and sends taps to the detail, editor and delete
 * flows. onCreateView builds the binding, and onViewCreated wires a TaskListAdapter to the list
 * through a SectionedAdapter and starts loading buildTaskQuery. CalendarCallback answers each data
 * change by updating the month label and sections. The query is rebuilt and swapped into the
 * adapter on resume, after a finished task sync arrives through EventBus, and when a delete check
 * reports pending work. The binding exists only between onCreateView and onDestroyView, so
 * onDestroyView replaces the adapter callback before clearing it.
 */
package app.task2

import app.menu.MainDrawerFragment
import app.account.Configuration2
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import com.ixtadex.inspect4all.common.ui.themed.ThemedFloatingActionButton
import com.ixtadex.inspect4all.installed.main.activity.task.TaskDetailActivity
import com.ixtadex.inspect4all.installed.task.TaskEditorActivity
import query.CursorQuery
import query.OrderedQuery
import app.database.QueryBuilders
import app.database.StatusLoader
import ui.datasource.NavClickListener
import app.dispatch.CaseFunctions
import app.dispatch.DispatchingCallback
import app.endpoint.ActionClickListener
import entities.Task
import app.observe.DividerDecoration
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import app.ui.options.SectionedAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import app.cursor.Loader
import androidx.loader.app.LoaderManager
import screen.ListScreenBinding
import app.sort.AscSortOrder
import app.sync.state.DraftSyncRecord
import app.sync.SyncScheduler
import app.db.views.ExpandedTaskView

class TaskListFragment
    : ThemedFragment(),
      ResultHandler<Task>,
      TaskViewHolder.TaskActionListener {

    // Created in onViewCreated, so onResume, onDestroyView and the sync handler rely on it already
    // being set.
    lateinit var adapter: TaskListAdapter
    @JvmField
    var decorator: SectionedAdapter? = null
    // This is the first day of the current month at local midnight. buildTaskQuery uses it as the
    // lower bound of the date range.
    @JvmField
    var monthShown: DateTime =
        DateTime(DateTimeZone.getDefault())
            .withDayOfMonth(1)
            .withTimeAtStartOfDay()
    // Read and cleared by CalendarCallback.onChanged, which scrolls to the adapter's current
    // position on the first change only.
    @JvmField
    var pendingScrollToToday = true
    // Non-null only while the view exists; every binding!! below assumes it runs inside that
    // window.
    @JvmField
    var binding: ListScreenBinding? = null
    /**
     * The hosting MainActivity, set by it on every create.
     */
    @JvmField
    var listener: MainDrawerFragment.MainDrawerHost? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Swap in an empty callback so the adapter no longer touches the released views
        // KIND_1 is the do-nothing function object (its onChanged is empty).
        adapter.callback = CaseFunctions.KIND_1
        // Cleared only after the callback swap, since CalendarCallback.onChanged dereferences
        // binding with !! and would throw on any later data change.
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var viewId = 0
        var fab: ThemedFloatingActionButton? = null
        var calendarList: RecyclerView? = null
        var monthLabel: TextView? = null
        var nextBtn: ImageView? = null
        var prevBtn: ImageView? = null
        var refreshWrapper: SwipeRefreshLayout? = null
        var root: View?
        // Look up each required view; viewId keeps the one that was missing
        with (inflater.inflate(R.layout.main_drawer_toolbar_task, container, false)) {
            root = this
            viewId = R.id.task_add
            fab = findViewById<ThemedFloatingActionButton?>(viewId)
            if (fab != null) {
                viewId = R.id.task_list
                calendarList = findViewById<RecyclerView?>(viewId)
                if (calendarList != null) {
                    viewId = R.id.task_month
                    monthLabel = findViewById<TextView?>(viewId)
                    if (monthLabel != null) {
                        viewId = R.id.task_month_next
                        nextBtn = findViewById<ImageView?>(viewId)
                        if (nextBtn != null) {
                            viewId = R.id.task_month_previous
                            prevBtn = findViewById<ImageView?>(viewId)
                            if (prevBtn != null) {
                                viewId = R.id.task_refresh
                                refreshWrapper = findViewById<SwipeRefreshLayout?>(viewId)
                                if (refreshWrapper != null) {
                                    // All six views are non-null here, so the binding is built and
                                    // its root returned at once, skipping the throw below.
                                    binding = ListScreenBinding(
                                        root as LinearLayout,
                                        fab,
                                        calendarList,
                                        monthLabel,
                                        nextBtn,
                                        prevBtn,
                                        refreshWrapper
                                    )
                                    return binding!!.getRoot()
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some findViewById returned null; for example, if task_month is absent,
        // viewId still holds R.id.task_month and the message carries its resource name.
        throw NullPointerException("Missing required view with ID: ".plus(root!!.getResources().getResourceName(viewId)))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter must exist before the decorator wraps it and before load is called.
        adapter = TaskListAdapter(requireContext(), LoaderManager.getInstance(this), this).apply {
            resultHandler = this@TaskListFragment
            callback = CalendarCallback(this@TaskListFragment)
        }

        decorator = SectionedAdapter(context, adapter)
        (binding!!.list as RecyclerView).setAdapter(decorator)

        (binding!!.list as RecyclerView).setLayoutManager(LinearLayoutManager(context))
        (binding!!.list as RecyclerView).addItemDecoration(
            DividerDecoration(
                context,
                Configuration2.instance.colors.borderColor
            )
        )

        (binding!!.refreshLayout as SwipeRefreshLayout).setOnRefreshListener(
            DispatchingCallback(this, 15)
        )

        (binding!!.fab as ThemedFloatingActionButton).applyTheme(context)
        // Starts the first load with the current month's query; later reloads go through
        // updateQuery.
        adapter.load(14, buildTaskQuery())

        (binding!!.secondIconView as View).setOnClickListener(
            ViewClickListener(this, 0)
        )
        (binding!!.emptyText as View).setOnClickListener(
            NavClickListener(this, 10)
        )
        (binding!!.iconView as View).setOnClickListener(
            ActionClickListener(this, 13)
        )
        binding!!.fab.setOnClickListener(
            ViewClickListener(this, 1)
        )
    }

    override fun getTitle(): String {
        return requireContext().getString(R.string.view_main_task_title)
    }

    // Non-deleted tasks dated within the shown month, sorted by date
    fun buildTaskQuery(): Loader {
        // For example, with monthShown at 1 March 00:00 local time, endDate is 31 March 23:59:59.999. The
        // range stops one millisecond short of the next month's start.
        val endDate = monthShown.plusMonths(1).minusMillis(1)
        return AscSortOrder(
            OrderedQuery(
                CursorQuery(
                    CursorQuery(
                        QueryBuilders.newBaseQuery().from(ExpandedTaskView.CONTENT_URI),
                        "deleted"
                    ).equalTo("0").and(),
                    "date"
                ).between(
                    monthShown.millis,
                    endDate.millis
                ),
                "date"
            )
        ).build()
    }

    // Opens the detail screen with the row's Task under the "task" extra; the item is the Task
    // that TaskViewHolder.bind stored.
    override fun handle(viewHolder: ItemViewHolder<Task>) {
        val task = viewHolder.item
        val intent = Intent(context, TaskDetailActivity::class.java)
        intent.putExtra(
            "task",
            task
        )
        startActivity(intent, null)
    }

    // With a null task the editor starts with no extra; otherwise the Task object itself is stored
    // under the "task_uuid" key.
    override fun openEditor(task: Task?) {
        requireContext().startActivity(
            Intent(
                context,
                TaskEditorActivity::class.java
            ).apply {
                if (task != null) {
                    putExtra(
                        "task_uuid",
                        task
                    )
                }
            }
        )
    }

    // task!! throws on null; StatusLoader reports back through a fresh CalendarCallback, whose
    // onResult reloads the month query only when work is pending.
    override fun confirmDelete(task: Task?) {
        StatusLoader(context)
            .checkContains(task!!, CalendarCallback(this))
    }

    // Rebuilding the query on each resume makes the list reflect the data when the fragment
    // returns to the foreground, for example after the detail or editor screen closes.
    override fun onResume() {
        super.onResume()
        adapter.updateQuery(buildTaskQuery())
    }

    // Registration is checked first because EventBus throws when the same subscriber registers
    // twice.
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onStop()
    }

    // Being sticky, the subscription also receives a DraftSyncRecord posted as sticky before
    // registration, so a sync that ended while the fragment was stopped still stops the spinner.
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSyncThreadUpdateEvent(thread: DraftSyncRecord) {
        // Only a finished TASKS section ends the pull-to-refresh spinner and reloads; other
        // records are ignored.
        if (thread.isDone(DraftSyncRecord.SyncSection.TASKS)) {
            (binding!!.refreshLayout as SwipeRefreshLayout).setRefreshing(false)
            adapter.updateQuery(buildTaskQuery())
        }
    }

    // Returns true only when a sync was requested. It shows the no-connection toast and returns
    // false when no network is active or connecting. It does the same for a non-WiFi network while
    // the wifi-only preference is on.
    fun fetchTasksIfOnline(syncKind: Int, date: DateTime): Boolean {
        val context = requireContext()

        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        val networkInfo = cm.activeNetworkInfo

        if (networkInfo == null ||
            !networkInfo.isConnectedOrConnecting
        ) {
            Toast.makeText(
                context,
                R.string.error_no_connection,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }

        // Defaults to false, so without a stored value any connected network type is accepted.
        val wifiOnly = PreferenceManager
            .getDefaultSharedPreferences(context)
            .getBoolean(
                "preference_wifi_only",
                false
            )

        if (!wifiOnly ||
            cm.activeNetworkInfo!!.type ==
            ConnectivityManager.TYPE_WIFI
        ) {
            // syncKind and date are passed unchanged into the bundle that is then requested.
            val scheduler = SyncScheduler(requireContext())

            val bundle = scheduler.buildSyncBundle(
                syncKind,
                date
            )

            scheduler.requestSyncWithBundle(13, bundle)
            return true
        }

        // Reached only when wifi-only is on and the active network is not WiFi, so one message
        // covers both failures.
        Toast.makeText(
            context,
            R.string.error_no_connection,
            Toast.LENGTH_SHORT
        ).show()

        return false
    }
}
