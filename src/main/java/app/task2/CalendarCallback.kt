/*
 * Reacts to the task list adapter and to a pending-state lookup on behalf of TaskListFragment.
 * When told work is pending, onResult reloads the fragment's month query. onChanged runs after the
 * adapter's data changes: it refreshes the month label, hands the adapter's date headers to the
 * section decorator and makes the one-time scroll.
 */
package app.task2

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callback.ResultCallback
import app.observe.Adapter
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class CalendarCallback(
    private val fragment: TaskListFragment
) : Adapter.Callback, ResultCallback {

    override fun onResult(hasPending: Boolean) {
        if (hasPending) {
            fragment.adapter.updateQuery(fragment.buildTaskQuery())
        }
    }

    override fun onChanged() {
        val text = fragment.binding!!.emptyText as TextView
        val now = DateTime.now()

        // The year is only shown for months outside the current year
        text.text = if (fragment.monthShown.year().get() == now.year().get()) {
            fragment.monthShown
                .toString(DateTimeFormat.forPattern("MMMM").withLocale(Locale.getDefault()))
        } else {
            fragment.monthShown
                .toString(DateTimeFormat.forPattern("MMMM YYYY").withLocale(Locale.getDefault()))
        }

        fragment.decorator?.setSections(
            fragment.adapter.dateHeaders.toTypedArray()
        )

        // Scrolls at most once per fragment instance, because the flag starts true and is only
        // ever cleared here.
        if (fragment.pendingScrollToToday) {
            val recycler = fragment.binding!!.list as RecyclerView
            recycler.scrollToPosition(fragment.adapter.currentPosition)
            fragment.pendingScrollToToday = false
        }
    }
}
