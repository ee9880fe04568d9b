/*
 * Shows one notification's details: its name, date and description, optional form and document
 * rows, and an OK button. onCreateView inflates the layout and builds a ListScreenBinding from its
 * child views, throwing if any view is missing. onViewCreated then takes the notification from the
 * arguments, unless it was already set, and fills in the binding. The binding exists only between
 * onCreateView and onDestroyView. Clicks are passed on with code 7 to ViewClickListener and code
 * 10 to ActionClickListener.
 */
package app.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.MultiStateBinding
import app.database.FileDao
import app.endpoint.ActionClickListener
import app.entity.ExpandedNotificationEntity
import app.model.DocumentEntity
import androidx.viewbinding.ViewBindings
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton
import org.joda.time.format.DateTimeFormat
import screen.ListScreenBinding
import ui.datasource.ViewClickListener
import java.util.Locale

class NotificationDetailFragment : ThemedFragment() {

	/**
	 * Set in onCreateView and cleared in onDestroyView; onViewCreated uses binding!!, so it
	 * depends on onCreateView having stored it.
	 */
	var binding: ListScreenBinding? = null

	/**
	 * If a caller assigns this before the view is created, the arguments bundle is never read.
	 */
	lateinit var activeNotification: ExpandedNotificationEntity

	@JvmField
	var document: DocumentEntity? = null

	override fun onDestroyView() {
		super.onDestroyView()
		// Dropping the binding keeps the fragment from holding views that no longer exist.
		binding = null
	}

	override fun getTitle(): String {
		return getString(R.string.view_main_notification_title)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		// Reading the arguments only when the field is still unset keeps a value that was assigned
		// directly.
		if (!this::activeNotification.isInitialized) {
			val bundle = arguments

			// A missing arguments bundle and a missing "notification" entry both end in the same
			// IllegalStateException.
			bundle?.apply {
				activeNotification = getParcelable("notification")
					?: throw IllegalStateException("No ExpandedNotificationEntity passed")
			} ?: throw IllegalStateException("No ExpandedNotificationEntity passed")
		}
		// Each cast below throws ClassCastException if that binding field holds a view of another
		// type.
		binding!!.apply {
			(secondIconView as TextView).setText(activeNotification.name)
			(list as MultiStateBinding).apply {
				(secondView as ImageView).setImageResource(R.drawable.ic_clock)
				(fourthView as TextView).setText(R.string.generic_label_dateTime)
				(thirdView as TextView).setText(activeNotification.date.toString(
					DateTimeFormat.shortDateTime().withLocale(Locale.getDefault())))
			}
			(refreshLayout as MultiStateBinding).apply {
				(secondView as ImageView).setImageResource(R.drawable.ic_info)
				(fourthView as TextView).setText(R.string.generic_label_description)
				(thirdView as TextView).setText(activeNotification.description)
			}
			// Without a form, the whole form row is hidden.
			if (activeNotification.hasForm()) {
				(iconView as MultiStateBinding).apply {
					(secondView as ImageView).setImageResource(R.drawable.ic_file)
					(fourthView as TextView).setText(R.string.generic_component_form)
					(thirdView as TextView).setText(if (activeNotification.hasForm()) activeNotification.formName else getString(R.string.view_task_formname_unknown))
				}
			}
			else {
				(iconView as MultiStateBinding).root.visibility = View.GONE
			}
			// With a document ID, the row shows the document's name, or the unknown-name string if
			// the lookup fails, and its firstView is made visible only when a name is found.
			// Without an ID the row is hidden.
			if (!activeNotification.documentId.isNullOrEmpty()) {
				// The nullable cast passes a null result through, but throws for a non-null result
				// of any other type.
				document = FileDao(requireContext()).findById(activeNotification.documentId) as DocumentEntity?
				val documentName = document?.name

				if (documentName != null) {
					(emptyText as MultiStateBinding).firstView.visibility = View.VISIBLE
				}

				(emptyText as MultiStateBinding).apply {
					(secondView as ImageView).setImageResource(R.drawable.ic_file)
					(fourthView as TextView).setText(R.string.generic_component_document)
					(thirdView as TextView).setText(document?.name ?: getString(R.string.view_task_formname_unknown))
				}
			}
			else {
				(emptyText as MultiStateBinding).root.visibility = View.GONE
			}
			(fab as ThemedButton).apply {
				setText(R.string.generic_response_ok)
				isEnabled = true
				// The button is enabled, and clicks are passed on with code 7.
				setOnClickListener(ViewClickListener(this@NotificationDetailFragment, 7))
			}
			(emptyText as MultiStateBinding).root.setOnClickListener(ActionClickListener(this@NotificationDetailFragment, 10))
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// attachToRoot is false because the returned view is attached by the fragment framework.
		val view = inflater.inflate(R.layout.notification_detail_fragment, container, false)
		// Same pattern as the adapter: missingId follows each lookup, so the error after the block
		// names the view that failed.
		var missingId = R.id.notification_detail_action_button
		run bind@{
			val actionButton = ViewBindings.findChildViewById<ThemedButton>(view, missingId) ?: return@bind
			missingId = R.id.notification_detail_group_date
			val dateView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
			// Each group view is wrapped with bindListDetailItem as soon as it is found, before
			// the next lookup.
			val dateGroup = MultiStateBinding.bindListDetailItem(dateView)
			missingId = R.id.notification_detail_group_description
			val descriptionView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
			val descriptionGroup = MultiStateBinding.bindListDetailItem(descriptionView)
			missingId = R.id.notification_detail_group_document
			val documentView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
			val documentGroup = MultiStateBinding.bindListDetailItem(documentView)
			missingId = R.id.notification_detail_group_form
			val formView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@bind
			val formGroup = MultiStateBinding.bindListDetailItem(formView)
			missingId = R.id.notification_detail_notification_name
			val nameView = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@bind
			// The root must be a LinearLayout; any other root type throws ClassCastException
			// instead of the missing-view error.
			val newBinding = ListScreenBinding(view as LinearLayout, actionButton, dateGroup, descriptionGroup,
				documentGroup, formGroup, nameView, 3)
			binding = newBinding
			// A non-local return out of onCreateView, so the throw below runs only after a failed
			// lookup.
			return newBinding.root
		}
		// Only reached when a required child view is missing from the layout
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}
}
