package app.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.MultiStateBinding
import app.database.FileDao
import app.endpoint.ActionClickListener
import app.entity.ExpandedNotificationEntity
import app.model.DocumentEntity
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedFragment
import com.ixtadex.inspect4all.common.ui.themed.ThemedButton
import org.joda.time.format.DateTimeFormat
import screen.ListScreenBinding
import ui.datasource.ViewClickListener
import java.util.Locale

/**
 * Shows one notification's name, date, description, optional form and optional document, plus a
 * confirm button.
 */
class NotificationDetailFragment : ThemedFragment() {

	var binding: ListScreenBinding? = null

	/**
	 * Taken from the "notification" argument in M0 unless assigned earlier.
	 */
	lateinit var activeNotification: ExpandedNotificationEntity

	var document: DocumentEntity? = null

	override fun A0() {
		super.A0()
		// Clears the view references after the super call.
		binding = null
	}

	override fun getTitle(): String {
		return j0(R.string.view_main_notification_title)
	}

	override fun M0(view: View, savedInstanceState: Bundle?) {
		// Arguments are read only when nothing was assigned beforehand. A missing bundle or key
		// throws IllegalStateException.
		if (!this::activeNotification.isInitialized) {
			val bundle = u

			bundle?.apply {
				activeNotification = getParcelable("notification")
					?: throw IllegalStateException("No ExpandedNotificationEntity passed")
			} ?: throw IllegalStateException("No ExpandedNotificationEntity passed")
		}
		// Each group row has an icon in secondView, a label in fourthView and a value in
		// thirdView.
		binding!!.apply {
			secondIconView.setText(activeNotification.name)
			list.apply {
				secondView.setImageResource(R.drawable.ic_clock)
				fourthView.setText(R.string.generic_label_dateTime)
				thirdView.setText(activeNotification.date.toString(
					DateTimeFormat.shortDateTime().withLocale(Locale.getDefault())))
			}
			refreshLayout.apply {
				secondView.setImageResource(R.drawable.ic_info)
				fourthView.setText(R.string.generic_label_description)
				thirdView.setText(activeNotification.description)
			}
			// Without a form, the whole form row is hidden.
			if (activeNotification.hasForm()) {
				iconView.apply {
					secondView.setImageResource(R.drawable.ic_file)
					fourthView.setText(R.string.generic_component_form)
					thirdView.setText(if (activeNotification.hasForm()) activeNotification.formName else j0(R.string.view_task_formname_unknown))
				}
			}
			else {
				iconView.root.visibility = View.GONE
			}
			// A null or empty documentId hides the document row. Otherwise the document is looked
			// up on every M0 call.
			if (!activeNotification.documentId.isNullOrEmpty()) {
				document = FileDao(W()).findById(activeNotification.documentId)
				val documentName = document?.name

				// firstView is only made visible here, never hidden.
				if (documentName != null) {
					emptyText.firstView.visibility = View.VISIBLE
				}

				emptyText.apply {
					secondView.setImageResource(R.drawable.ic_file)
					fourthView.setText(R.string.generic_component_document)
					// If the lookup finds nothing, the row still shows, with the unknown-name
					// text.
					thirdView.setText(document?.name ?: j0(R.string.view_task_formname_unknown))
				}
			}
			else {
				emptyText.root.visibility = View.GONE
			}
			fab.apply {
				setText(R.string.generic_response_ok)
				isEnabled = true
				setOnClickListener(ViewClickListener(this@NotificationDetailFragment, 7))
			}
			// Attached even when the row is hidden. A GONE row receives no clicks.
			emptyText.root.setOnClickListener(ActionClickListener(this@NotificationDetailFragment, 10))
		}
	}

	override fun x0(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val view = inflater.inflate(R.layout.notification_detail_fragment, container, false)
		// missingId tracks the id being looked up, so the exception names the first absent view.
		var missingId = R.id.notification_detail_action_button
		run bind@{
			val actionButton = d2.a_2.s<ThemedButton>(view, missingId) ?: return@bind
			missingId = R.id.notification_detail_group_date
			val dateView = d2.a_2.s<View>(view, missingId) ?: return@bind
			val dateGroup = MultiStateBinding.bind(dateView)
			missingId = R.id.notification_detail_group_description
			val descriptionView = d2.a_2.s<View>(view, missingId) ?: return@bind
			val descriptionGroup = MultiStateBinding.bind(descriptionView)
			missingId = R.id.notification_detail_group_document
			val documentView = d2.a_2.s<View>(view, missingId) ?: return@bind
			val documentGroup = MultiStateBinding.bind(documentView)
			missingId = R.id.notification_detail_group_form
			val formView = d2.a_2.s<View>(view, missingId) ?: return@bind
			val formGroup = MultiStateBinding.bind(formView)
			missingId = R.id.notification_detail_notification_name
			val nameView = d2.a_2.s<TextView>(view, missingId) ?: return@bind
			// M0 reaches the date row as list, description as refreshLayout, form as iconView,
			// document as emptyText, the name as secondIconView and the button as fab.
			val newBinding = ListScreenBinding(view as LinearLayout, actionButton, dateGroup, descriptionGroup,
				documentGroup, formGroup, nameView, 3)
			binding = newBinding
			return newBinding.root
		}
		// Only reached when a required child view is missing from the layout
		val resourceName = view.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}
}
