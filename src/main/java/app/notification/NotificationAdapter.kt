/*
 * Turns a cursor of notifications into RecyclerView rows and a list of per-day sections.
 * onCreateViewHolder inflates the row layout, finds each child view in a fixed order and wraps
 * them in a ContentBinding held by a NotificationViewHolder. createItem wraps the cursor's current
 * row in an ExpandedNotificationEntity. groupByDate walks the whole cursor once and rebuilds the
 * public sections list, starting a new section at every row whose local day differs from the row
 * before it.
 */
package app.notification

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.entity.ExpandedNotificationEntity
import app.model.Entity
import app.observe.CalendarAdapter
import androidx.loader.app.LoaderManager
import androidx.viewbinding.ViewBindings
import app.ui.options.SectionedAdapter
import com.ixtadex.inspect4all.R
import org.joda.time.DateTime
import org.joda.time.base.AbstractDateTime
import org.joda.time.format.DateTimeFormat
import screen.ContentBinding
import java.util.Locale

class NotificationAdapter(c: Context, options: LoaderManager) : CalendarAdapter(c, options) {

	/**
	 * Rebuilt by each groupByDate call; each entry pairs the cursor position where a day begins
	 * with that day formatted as a medium date in the default locale.
	 */
	val sections = ArrayList<SectionedAdapter.Section>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val itemView = LayoutInflater.from(parent.context).inflate(R.layout.main_drawer_toolbar_notification_item, parent, false)
		// Holds the ID being looked up, so when a lookup fails and return@bind leaves the block,
		// the code below can name the exact missing view.
		var missingId = R.id.notification_item_document
		run bind@{
			val documentView = ViewBindings.findChildViewById<ImageView>(itemView, missingId) ?: return@bind
			missingId = R.id.notification_item_form_group
			val formGroup = ViewBindings.findChildViewById<LinearLayout>(itemView, missingId) ?: return@bind
			missingId = R.id.notification_item_form_icon
			val formIcon = ViewBindings.findChildViewById<ImageView>(itemView, missingId) ?: return@bind
			missingId = R.id.notification_item_form_name
			val formName = ViewBindings.findChildViewById<TextView>(itemView, missingId) ?: return@bind
			missingId = R.id.notification_item_name
			val nameView = ViewBindings.findChildViewById<TextView>(itemView, missingId) ?: return@bind
			missingId = R.id.notification_item_organization
			val organizationView = ViewBindings.findChildViewById<TextView>(itemView, missingId) ?: return@bind
			missingId = R.id.notification_item_state
			val stateView = ViewBindings.findChildViewById<View>(itemView, missingId) ?: return@bind
			missingId = R.id.notification_item_time
			val timeView = ViewBindings.findChildViewById<TextView>(itemView, missingId) ?: return@bind
			val binding = ContentBinding(itemView as LinearLayout, documentView, formGroup, formIcon, formName,
				nameView, organizationView, stateView, timeView)
			// A non-local return from the inline run block, so it leaves onCreateViewHolder and
			// skips the throw below.
			return NotificationViewHolder(binding)
		}
		// Only reached when a required child view is missing from the layout
		val resourceName = itemView.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun createItem(cursor: Cursor): Entity {
		return ExpandedNotificationEntity(cursor)
	}

	override fun groupByDate(cursor: Cursor) {
		// Marks that no section has been started yet
		val startDateTime: AbstractDateTime = DateTime(0L).withTimeAtStartOfDay()

		// Clearing first keeps repeated calls from appending duplicate sections.
		sections.clear()

		// On an empty cursor isAfterLast is true at once, so the loop never runs and sections
		// stays empty.
		cursor.moveToFirst()

		var currentDateTime: AbstractDateTime = startDateTime

		while (!cursor.isAfterLast) {
			// Truncating to the start of the day in the default time zone makes rows at different
			// hours of the same local day compare equal.
			val dateTime = DateTime(cursor.getLong(cursor.getColumnIndex("date")))
				.withTimeAtStartOfDay()

			// The identity check against the marker makes the first row always open a section,
			// even when its day is the epoch day. Example: rows at day A 09:00, day A 17:00 and
			// day B 08:00 give sections at positions 0 and 2.
			if (currentDateTime === startDateTime || !dateTime.isEqual(currentDateTime)) {
				sections.add(SectionedAdapter.Section(cursor.position, dateTime.toString(
					DateTimeFormat.mediumDate().withLocale(Locale.getDefault())))
				)
				currentDateTime = dateTime
			}
			cursor.moveToNext()
		}
	}
}
