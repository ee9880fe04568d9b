/*
 * Drawer row that shows synchronization progress, connectivity and the time of the last sync.
 * Construction inflates the row layout and collects its views into a ProgressBinding. Outside the
 * layout editor it also shows the last update time of the first stored setup record. Callers then
 * push connectivity changes through setConnectionStatus and sync progress through updateSyncState.
 * updateSyncState switches between an error, a finished and an in-progress display, and reuses
 * setLastSyncTime when a sync completes.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.database.VariantListingDao2
import app.model.SetupEntity
import app.sync.state.DraftSyncRecord
import app.sync.state.SyncStatus
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.view.I4AProgressBar
import network.ConnectivityEvent
import org.joda.time.DateTime
import org.joda.time.Days
import org.joda.time.LocalDate
import screen.ProgressBinding
import java.util.Locale

class SynchronizationItem(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {

    private lateinit var binding: ProgressBinding
    /**
     * Exposes the same spinner the binding holds, so callers can drive it directly.
     */
    lateinit var progress: I4AProgressBar

    init {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val root: View = inflater.inflate(R.layout.main_drawer_toolbar_drawer_synchronizeitem, this, false)
        addView(root)

        // every view of the layout is required, a missing one is reported by its resource name
        val actionText = root.findViewById<TextView>(R.id.syncitem_action_text)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.syncitem_action_text))
        val detailProgress = root.findViewById<ProgressBar>(R.id.syncitem_detail_progress)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.syncitem_detail_progress))
        val progressView = root.findViewById<I4AProgressBar>(R.id.syncitem_progress)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.syncitem_progress))
        // The sub-action text is only checked for presence and is not kept in the binding.
        root.findViewById<TextView>(R.id.syncitem_subaction_text)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.syncitem_subaction_text))
        val titleView = root.findViewById<TextView>(R.id.syncitem_title_text)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.syncitem_title_text))

        // Views are passed positionally, so the argument order must match ProgressBinding's
        // constructor.
        binding = ProgressBinding(
            actionText,
            detailProgress,
            progressView,
            titleView
        )

        // Progress values are read on a 0–100 scale, so the value updateSyncState passes to
        // setProgress fills that share of the bar; for example, 40 fills 40 percent.
        binding.loadingBar.setMax(100)
        progress = binding.progressBar

        // The layout editor preview sets isInEditMode, so database access is skipped there.
        if (this.isInEditMode == false) {
            val variantDao = VariantListingDao2(context, 1)

            // No stored setup gives null and therefore the never-synced label.
            val setup = variantDao.findFirst() as SetupEntity?
            setLastSyncTime(setup?.lastUpdated)

        }
    }

    fun setLastSyncTime(lastSyncTime: DateTime?) {
        if (lastSyncTime == null) {
            binding.titleText.setText(R.string.view_main_navigation_sync_status_never)
        } else {
            // Both parts use the device locale; the date part is replaced by the today or
            // yesterday label when it applies.
            val lastSyncTimeString: String = lastSyncTime.toString("HH:mm", Locale.getDefault())
            var lastSyncDateString: String = lastSyncTime.toString("dd-MM-yyyy", Locale.getDefault())
            // Counts whole calendar days, so a sync yesterday at 23:50 seen at 00:10 gives 1 and
            // shows the yesterday label with 23:50. Two or more days, or a future time giving a
            // negative count, keep the numeric day-month-year.
            val daysBetween: Int =
                Days.daysBetween(lastSyncTime.toLocalDate(), LocalDate.now()).days

            if (daysBetween == 0) {
                lastSyncDateString = context.getString(R.string.generic_label_today)
            } else if (daysBetween == 1) {
                lastSyncDateString = context.getString(R.string.generic_label_yesterday)
            }

            binding.titleText.text = "$lastSyncDateString $lastSyncTimeString"
        }
    }

    fun setConnectionStatus(event: ConnectivityEvent?) {
        // A null event counts as disconnected.
        if (event != null && event.connected) {
            binding.messageText.setText(R.string.view_main_navigation_sync_title_default)
        } else {
            binding.messageText.setText(R.string.view_main_navigation_sync_status_connection)
        }
    }

    fun updateSyncState(thread: DraftSyncRecord) {
        // An error takes precedence over completion, so a record with both shows the cross icon,
        // and the error message replaces the last-sync time in the title.
        if (thread.errorMessage != null) {
            binding.progressBar.clearAnimation()
            binding.progressBar.setImageResource(binding.progressBar.crossIcon)
            binding.progressBar.scheduleHide()
            binding.loadingBar.visibility = INVISIBLE
            binding.messageText.setText(R.string.view_main_navigation_sync_status_error)
            binding.titleText.text = thread.errorMessage
        } else if (thread.isAllDone) {
            binding.progressBar.clearAnimation()
            binding.progressBar.setImageResource(binding.progressBar.checkIcon)
            binding.progressBar.scheduleHide()
            binding.loadingBar.visibility = INVISIBLE
            binding.messageText.setText(R.string.view_main_navigation_sync_title_default)
            setLastSyncTime(thread.lastSyncTime)
        } else if (!thread.isAllDone) {
            binding.progressBar.startSpinning()

            // A value of -1 hides the bar; any other value is shown as its progress on the 0–100
            // scale.
            if (thread.errorCode != -1) {
                binding.loadingBar.visibility = VISIBLE
                binding.loadingBar.setProgress(thread.errorCode)
            } else {
                binding.loadingBar.visibility = INVISIBLE
            }
            binding.titleText.setText(R.string.view_main_navigation_sync_title_progress)
            // Int.MIN_VALUE marks that no section is in progress
            val statusText =
                when (SyncStatus.PROGRESS) {
                    thread.getStatus(DraftSyncRecord.SyncSection.USER), thread.getStatus(
                        DraftSyncRecord.SyncSection.GROUP_MEMBERS
                    ) -> R.string.view_main_navigation_sync_status_user

                    thread.getStatus(DraftSyncRecord.SyncSection.ORGANIZATION) -> R.string.view_main_navigation_sync_status_organization
                    thread.getStatus(DraftSyncRecord.SyncSection.ASSETS) -> R.string.view_main_navigation_sync_status_asset
                    thread.getStatus(DraftSyncRecord.SyncSection.FORMS) -> R.string.view_main_navigation_sync_status_form
                    thread.getStatus(DraftSyncRecord.SyncSection.DRAFTS) -> R.string.view_main_navigation_sync_status_draft
                    thread.getStatus(DraftSyncRecord.SyncSection.TASKS) -> R.string.view_main_navigation_sync_status_task
                    thread.getStatus(DraftSyncRecord.SyncSection.CASES) -> R.string.view_main_navigation_sync_status_case
                    thread.getStatus(DraftSyncRecord.SyncSection.CASE_SNIPPET) -> R.string.view_main_navigation_sync_status_case_snippet
                    thread.getStatus(DraftSyncRecord.SyncSection.GROUPS) -> R.string.view_main_navigation_sync_status_group
                    thread.getStatus(DraftSyncRecord.SyncSection.FILES) -> R.string.view_main_navigation_sync_status_file
                    thread.getStatus(DraftSyncRecord.SyncSection.NOTIFICATIONS) -> R.string.view_main_navigation_sync_status_notification
                    thread.getStatus(DraftSyncRecord.SyncSection.DOCUMENTS) -> R.string.view_main_navigation_sync_status_document
                    thread.getStatus(DraftSyncRecord.SyncSection.PDF) -> R.string.view_main_navigation_sync_status_pdf
                    else -> Int.MIN_VALUE
                }
            // With no section in progress the message keeps whatever it showed before.
            if (statusText != Int.MIN_VALUE) {
                binding.messageText.setText(statusText)
            }
        }
    }
}
