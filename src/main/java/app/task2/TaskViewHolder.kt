/*
 * Fills one task row from a Task: a state-coloured strip, the due time, the name, flag icons and
 * an optional form section. It also keeps the Task as the holder's item for later clicks.
 * TaskListFragment receives editor and delete requests through TaskActionListener.
 */
package app.task2

import app.account.Configuration2
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import binding.TaskItemBinding
import com.ixtadex.inspect4all.R
import app.endpoint.ActionClickListener
import entities.Task
import app.model.FormEntity
import app.observe.ItemViewHolder
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import java.util.Locale

class TaskViewHolder(
    val binding: TaskItemBinding,
    val listener: TaskActionListener
) : ItemViewHolder<Task>(binding.avatar) {

    override fun bind(task: Task) {
        // Stored first; TaskListFragment.handle reads it back through viewHolder.item when the row
        // is tapped.
        item = task

        val colors = Configuration2.getColors(getContext())
        val now = DateTime()

        // 1 = not started yet, 2 = running, 3 = completed, 4 = past its end
        val stateCode =
            if (task.finishedDate != null) 3
            else if (now.isBefore(task.openedDate)) 1
            else if (now.isAfter(task.closedDate)) 4
            else 2

        // The checks above run in order, so a finished task counts as completed even past its end
        // date; with no finishedDate and openedDate tomorrow the code is 1, which falls to the
        // white default.
        val progressColor =
            when (stateCode) {
                2    -> colors.orangeColor
                4    -> colors.redColor
                3    -> colors.greenColor
                else -> colors.whiteColor
            }

        binding.progress.setBackgroundColor(progressColor)

        // The locale's short time style shows only the time of day of dueDate, not its date.
        binding.input.setText(
            task.dueDate.toString(
                DateTimeFormat.shortTime()
                    .withLocale(Locale.getDefault())
            )
        )

        (binding.footer as TextView).text = task.name

        (binding.errorView as TextView).visibility =
            if (task.companyTask) View.VISIBLE else View.GONE

        if (task.hasFormId()) {
            (binding.container as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    getContext(),
                    FormEntity.FormIcons.getIconRes(task.formIcon)
                )
            )

            // TextUtils.isEmpty treats null and empty alike, so either falls back to the
            // unknown-form string.
            binding.titleText.text =
                if (!TextUtils.isEmpty(task.formName)) task.formName
                else getContext().getString(R.string.view_task_formname_unknown)

            binding.rootView.visibility = View.VISIBLE
        } else {
            binding.rootView.visibility = View.GONE
        }

        binding.icon.visibility =
            if (!TextUtils.isEmpty(task.draftImportId)) View.VISIBLE else View.GONE

        // The icon is visible only for a non-company, unfinished task whose openedDate is still
        // ahead; a task opened yesterday hides it.
        val hasProblem = task.companyTask || !task.openedDate.isAfterNow || task.finishedDate != null
        (binding.noNetworkView as ImageView).visibility =
            if (hasProblem) View.GONE else View.VISIBLE

        (binding.noNetworkView as ImageView).setOnClickListener(
            ActionClickListener(this, 14)
        )
    }

    /**
     * Implemented by TaskListFragment; both methods accept a nullable Task.
     */
    interface TaskActionListener {
        fun openEditor(task: Task?)
        fun confirmDelete(task: Task?)
    }
}
