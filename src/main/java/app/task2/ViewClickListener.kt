package app.task2

import android.view.View
import org.joda.time.DateTime

/**
 * Clicks of the task list: kind 0 steps back one month (tasks of months before the current one
 * are fetched), kind 1 opens the editor for a new task.
 */
class ViewClickListener(private val fragment: TaskListFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                fragment.monthShown = fragment.monthShown.minusMonths(1)
                if (fragment.monthShown.isBefore(DateTime().withDayOfMonth(1).withTimeAtStartOfDay())) {
                    fragment.fetchTasksIfOnline(2, fragment.monthShown)
                }
                fragment.adapter.updateQuery(fragment.buildTaskQuery())
            }
            else -> fragment.openEditor(null)
        }
    }
}
