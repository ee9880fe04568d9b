/*
 * Shows the notifications of one calendar month in a swipe-to-refresh list, with a button to step
 * back a month, a button to step forward that is hidden once the current month is reached, and a
 * month label that jumps back to the current month. The shown month lives in selectedMonth, and
 * every navigation, resume or finished sync rebuilds a query through buildNotificationQuery and
 * hands it to the NotificationAdapter, which a SectionedAdapter wraps. onViewCreated relies on the
 * binding that onCreateView sets, and onDestroyView clears it again. A pull requests a sync only
 * when the network state and the Wi-Fi-only preference allow it, and a sticky EventBus event,
 * received between onStart and onStop, stops the spinner and reloads once the notifications
 * section is done.
 */
package app.notification

import app.dispatch.DispatchingCallback
import app.menu.MainDrawerFragment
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
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.Configuration2
import app.data.NotificationItem
import app.database.QueryBuilders
import app.db.views.ExpandedNotificationView
import app.cursor.Loader
import app.observe.DividerDecoration
import app.observe.ItemViewHolder
import app.observe.ResultHandler
import query.CursorQuery
import query.OrderedQuery
import app.sort.DescSortOrder
import app.sync.SyncScheduler
import app.sync.state.DraftSyncRecord
import app.ui.options.SectionedAdapter
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import com.ixtadex.inspect4all.installed.main.activity.notification.NotificationDetailActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class NotificationFragment : ThemedFragment(), ResultHandler<NotificationItem> {

    /**
     * Non-null only from onCreateView until onDestroyView, and the !! uses below rely on that
     * window.
     */
    @JvmField
    var binding: Binding? = null
    /**
     * The hosting MainActivity, set by it on every create.
     */
    @JvmField
    var listener: MainDrawerFragment.MainDrawerHost? = null
    lateinit var adapter: NotificationAdapter
    lateinit var sectionAdapter: SectionedAdapter

    /**
     * The first instant of the current UTC month, fixed when the fragment is constructed; it is
     * the forward limit for navigation and the target of a tap on the month label.
     */
    @JvmField
    val monthStart: DateTime
    @JvmField
    var selectedMonth: DateTime

    init {
        // Any moment in a month maps to day 1 at 00:00 UTC of that month, and the navigation keeps
        // selectedMonth on such a month start.
        selectedMonth = DateTime(DateTimeZone.UTC).withDayOfMonth(1).withTimeAtStartOfDay()
        monthStart = selectedMonth
    }

    override fun getTitle(): String =
        getString(R.string.view_main_notification_title)

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.main_drawer_toolbar_notification, container, false)
        // id of the first required child that is not found
        var missingId = R.id.notification_list
        val recyclerView: RecyclerView? = rootView.findViewById(R.id.notification_list)
        if (recyclerView != null) {
            missingId = R.id.notification_month
            val monthText: TextView? = rootView.findViewById(R.id.notification_month)
            if (monthText != null) {
                missingId = R.id.notification_month_next
                val nextButton: ImageView? = rootView.findViewById(R.id.notification_month_next)
                if (nextButton != null) {
                    missingId = R.id.notification_month_previous
                    val previousButton: ImageView? = rootView.findViewById(R.id.notification_month_previous)
                    if (previousButton != null) {
                        missingId = R.id.notification_refresh
                        val refresh: SwipeRefreshLayout? = rootView.findViewById(R.id.notification_refresh)
                        if (refresh != null) {
                            // The cast requires the layout's root to be a LinearLayout; any other
                            // root type throws ClassCastException.
                            val root = rootView as LinearLayout
                            binding = Binding(root, recyclerView, monthText, nextButton, previousButton, refresh)
                            return root
                        }
                    }
                }
            }
        }
        // missingId is only advanced past views that were found, so this names the first lookup
        // that returned null.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity()
        // The loader is scoped to this fragment, so loads follow its lifecycle.
        adapter = NotificationAdapter(activity,
            LoaderManager.getInstance(this)
        )
        adapter.resultHandler = this
        // After each load: the month label and the date sections (DispatchingCallback.onChanged).
        adapter.callback = DispatchingCallback(this, 0)
        // Uses ?. so a load that finishes after the view is gone does nothing.
        adapter.onLoadFinished = {
            binding?.let { it.refresh.isRefreshing = false }
        }
        sectionAdapter = SectionedAdapter(requireContext(), adapter)
        binding!!.list.adapter = sectionAdapter
        binding!!.list.layoutManager = LinearLayoutManager(requireContext())
        val theme = Configuration2.instance.colors
        binding!!.list.addItemDecoration(DividerDecoration(requireContext(), theme.borderColor))
        binding!!.refresh.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A false result means no sync was requested, so the spinner stops at once;
                // otherwise it stays until a load finishes or the sync event arrives.
                if (!requestNotificationSync(16, selectedMonth)) {
                    binding?.let { it.refresh.isRefreshing = false }
                }
            }
        })
        // With -1 this steps back one month.
        binding!!.previousButton.setOnClickListener(NavClickListener(this, -1))
        binding!!.monthText.setOnClickListener {
            selectedMonth = monthStart
            updateNextButtonVisibility()
            adapter.updateQuery(buildNotificationQuery())
        }
        // This steps forward one month; updateNextButtonVisibility hides the button at monthStart,
        // so the current month cannot be passed.
        binding!!.nextButton.setOnClickListener(ViewClickListener(this))
        updateNextButtonVisibility()
        // The first load goes through load with code 15, and later changes only swap the query
        // through updateQuery.
        adapter.load(15, buildNotificationQuery())
    }

    override fun onResume() {
        super.onResume()
        // Reissues the query on each resume so the list matches selectedMonth and the current
        // data.
        adapter.updateQuery(buildNotificationQuery())
    }

    override fun onStart() {
        super.onStart()
        // EventBus throws when an already registered subscriber registers again, hence the check.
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

    public override fun onDestroyView() {
        super.onDestroyView()
        // Drops the hook that reads binding, since the adapter can outlive this view.
        adapter.onLoadFinished = {}
        binding = null
    }

    private class NavClickListener(private val owner: NotificationFragment, private val change: Int) : View.OnClickListener {
        override fun onClick(v: View) {

            // Adding whole months to a day-1 midnight keeps it on day 1; from monthStart, -1 gives
            // the previous month's start.
            owner.selectedMonth = owner.selectedMonth.plusMonths(change)
            owner.updateNextButtonVisibility()

            owner.adapter.updateQuery(owner.buildNotificationQuery())
        }
    }

    override fun handle(viewHolder: ItemViewHolder<NotificationItem>) {
        val notification = viewHolder.item
        // The detail screen receives the item under the key "notification".
        startActivity(Intent(requireContext(), NotificationDetailActivity::class.java)
            .putExtra("notification", notification)
        )
    }

    fun buildNotificationQuery(): Loader {
        // One millisecond before the next month starts, so an entry at the next month's first
        // instant is left out whether or not between includes its bounds.
        val endDate = selectedMonth.plusMonths(1).minusMillis(1)
        val source = QueryBuilders
            .newBaseQuery()
            .from(ExpandedNotificationView.CONTENT_URI)
        // Keeps rows whose deleted column is "0"; the date range below is added to this condition.
        val notDeleted = CursorQuery(source, "deleted").equalTo("0").and()
        val inMonth = CursorQuery(notDeleted, "date").between(selectedMonth.millis, endDate.millis)
        // Newest entries first.
        return DescSortOrder(OrderedQuery(inMonth, "date")).build()
    }

    private inner class ViewClickListener(private val owner: NotificationFragment) : View.OnClickListener {
        override fun onClick(v: View) {

            owner.selectedMonth = owner.selectedMonth.plusMonths(1)
            owner.updateNextButtonVisibility()

            owner.adapter.updateQuery(owner.buildNotificationQuery())
        }
    }

    /**
     * Because it is sticky, a completion posted while the fragment was stopped is still delivered
     * after registration in onStart, and it is handled on the main thread because it touches
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSyncThreadUpdateEvent(thread: DraftSyncRecord) {
        // Events for other sync sections are ignored.
        if (thread.isDone(DraftSyncRecord.SyncSection.NOTIFICATIONS)) {
            binding!!.refresh.isRefreshing = false
            adapter.updateQuery(buildNotificationQuery())
        }
    }

    fun updateNextButtonVisibility() {
        // Hidden when selectedMonth is at or after monthStart; INVISIBLE keeps the button's space
        // in the layout. At monthStart it is hidden, and one step back shows it.
        if (selectedMonth.isEqual(monthStart) || selectedMonth.isAfter(monthStart)) {
            binding!!.nextButton.visibility = View.INVISIBLE
        } else {
            binding!!.nextButton.visibility = View.VISIBLE
        }
    }

    /**
     * requestCode goes into the sync bundle, while the request itself is always made with 16. The
     * method returns false and shows a toast when no request is made.
     */
    fun requestNotificationSync(requestCode: Int, selectedMonth: DateTime): Boolean {
        var result = true
        val context = requireContext()
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE)
            as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo
        val isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val useWifiOnly = preferences.getBoolean("preference_wifi_only", false)
        // && binds tighter than ||, so the Wi-Fi type is checked only when a connection exists.
        if (!isConnected || useWifiOnly && cm.activeNetworkInfo!!.type != ConnectivityManager.TYPE_WIFI) {
            result = false
            Toast.makeText(requireContext(), R.string.error_no_connection, Toast.LENGTH_SHORT).show()
        } else {
            val scheduler = SyncScheduler(requireActivity())
            val bundle = scheduler.buildSyncBundle(requestCode, selectedMonth)
            scheduler.requestSyncWithBundle(16, bundle)
        }
        return result
    }

    /**
     * Holds the root and the five views found in onCreateView.
     */
    class Binding(val rootView: LinearLayout, val list: RecyclerView, val monthText: TextView, val nextButton: ImageView, val previousButton: ImageView, val refresh: SwipeRefreshLayout)
    companion object {
        const val defaultIndex = 0
    }
}
