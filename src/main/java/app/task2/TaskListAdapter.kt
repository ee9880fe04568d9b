/*
 * Adapts a cursor of tasks for a RecyclerView built on CalendarAdapter: each row becomes a Task,
 * and each item view is bound through a TaskViewHolder that reports actions to
 * taskOptionsListener. groupByDate walks the cursor once to build day section headers and to
 * record currentPosition, the adapter position of the last item dated today or earlier. That
 * position counts the headers inserted before the item, so it can be used directly as a scroll
 * target.
 */
package app.task2

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Entity
import entities.Task
import app.observe.CalendarAdapter
import app.ui.options.SectionedAdapter
import binding.TaskItemBinding
import com.ixtadex.inspect4all.R
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class TaskListAdapter(
        context: Context,
        dataSource: LoaderManager,
        val taskOptionsListener: TaskViewHolder.TaskActionListener
) : CalendarAdapter(context, dataSource) {

    /**
     * Each Section stores the cursor row where a new day starts, counted without headers, plus the
     * formatted day label; it is rebuilt on every groupByDate call.
     */
    val dateHeaders: ArrayList<SectionedAdapter.Section> = ArrayList()
    /**
     * Stays 0 when the cursor is empty or every task lies after today.
     */
    var currentPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.main_drawer_toolbar_task_item, parent, false)
        // missingId is advanced just before each lookup, so when the chain stops the exception
        // names the first view that was not found.
        var missingId = R.id.task_item_draft
        val draft = itemView.findViewById<ImageView?>(R.id.task_item_draft)
        if (draft != null) {
            missingId = R.id.task_item_form_group
            val formGroup = itemView.findViewById<LinearLayout?>(R.id.task_item_form_group)
            if (formGroup != null) {
                missingId = R.id.task_item_form_icon
                val formIcon = itemView.findViewById<ImageView?>(R.id.task_item_form_icon)
                if (formIcon != null) {
                    missingId = R.id.task_item_form_name
                    val formName = itemView.findViewById<TextView?>(R.id.task_item_form_name)
                    if (formName != null) {
                        missingId = R.id.task_item_name
                        val name = itemView.findViewById<TextView?>(R.id.task_item_name)
                        if (name != null) {
                            missingId = R.id.task_item_organization
                            val organization = itemView.findViewById<TextView?>(R.id.task_item_organization)
                            if (organization != null) {
                                missingId = R.id.task_item_overflow
                                val overflow = itemView.findViewById<ImageView?>(R.id.task_item_overflow)
                                if (overflow != null) {
                                    missingId = R.id.task_item_state
                                    val state = itemView.findViewById<View?>(R.id.task_item_state)
                                    if (state != null) {
                                        missingId = R.id.task_item_time
                                        val time = itemView.findViewById<TextView?>(R.id.task_item_time)
                                        if (time != null) {
                                            val itemBinding = TaskItemBinding(
                                                    itemView as LinearLayout, draft, formGroup, formIcon, formName,
                                                    name, organization, overflow, state, time
                                            )
                                            return TaskViewHolder(itemBinding, taskOptionsListener)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = itemView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun createItem(cursor: Cursor): Entity {
        return Task(cursor)
    }

    override fun groupByDate(cursor: Cursor) {
        val today = DateTime.now().withTimeAtStartOfDay()
        // The start of the epoch day serves only as a "no section yet" marker. It is tested by
        // reference, so the first row always opens a section even if its date falls on that same
        // day.
        val positionDate = DateTime(0L).withTimeAtStartOfDay()
        dateHeaders.clear()
        currentPosition = 0
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so no headers are
        // built. The cursor is left past the last row when the loop ends.
        cursor.moveToFirst()
        var previousDate = positionDate
        while (!cursor.isAfterLast) {
            val date = DateTime(cursor.getLong(cursor.getColumnIndex("date"))).withTimeAtStartOfDay()

            // start a new section whenever the day changes
            if (previousDate === positionDate || !date.isEqual(previousDate)) {
                dateHeaders.add(
                        SectionedAdapter.Section(
                                cursor.position,
                                date.toString(DateTimeFormat.mediumDate().withLocale(Locale.getDefault()))
                        )
                )
                previousDate = date
            }

            // remember the position of the last item dated today or earlier, counting the headers
            if (date.millis - today.millis <= 0) {
                currentPosition = cursor.position + dateHeaders.size
            }
            cursor.moveToNext()
        }
    }
}
