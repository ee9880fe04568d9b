/*
 * Builds an AlertDialog with a share form, then themes the form and wires its buttons. The
 * lifecycle order matters. onCreate registers the contact-picker result launcher, onCreateDialog
 * inflates the layout and creates the binding, and onCreateView returns that root. onViewCreated
 * then tints the views and sets the click listeners, and onDestroyView drops the binding.
 * clearIcon uses ShareDialogClickListener mode 0, which asks for contacts permission. cancelButton
 * uses mode 1, which checks the email field and saves the draft. Contact-picker results are passed
 * to ForwardingListener with code 7.
 */
package app.sydavo

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.dispatch.ForwardingListener
import app.account.Configuration2
import app.binding.SearchFormBinding
import app.helper.endpoints.ViewTintHelper
import com.ixtadex.inspect4all.R
import ui.datasource.NavClickListener
import ui.datasource.ViewClickListener

/**
 * Dialog that collects an email address and message. onCreateDialog builds the view and binding,
 * and onCreateView returns the same root.
 */
class SydaVoDialog : DialogFragment() {

	/**
	 * Set only in onCreateDialog and cleared in onDestroyView, so every binding!! below needs
	 * onCreateDialog to have run first.
	 */
	var binding: SearchFormBinding? = null

	/**
	 * Read by ShareDialogClickListener on submit. When non-null it is cast to DraftSaveCallback,
	 * so it must also be one. When null, the save is skipped, but the dialog still switches to its
	 * waiting state.
	 */
	@JvmField var shareListener: ShareListener? = null

	/**
	 * Created in onCreate, before the fragment is started, as the Activity Result API requires.
	 */
	var contactPickerLauncher: ActivityResultLauncher<Intent>? = null

	/**
	 * Has no members, so code that uses it casts it to a concrete type.
	 */
	interface ShareListener

	/**
	 * Clears the binding; onCreateView and onViewCreated then need onCreateDialog to run again.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

		// Replacing the window background with a transparent one leaves only the layout's own
		// tinted backgrounds visible.
		dialog?.window?.apply {
			setBackgroundDrawable(null)
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}
		// Each tint below uses a color from the shared Configuration2 color set.
		val configuration = Configuration2.instance.colors
		ViewTintHelper.tintBackground(binding!!.footerLayout,
			configuration.secondaryColor
		)
		ViewTintHelper.tintBackground(binding!!.container,
			configuration.borderLightColor
		)
		ViewTintHelper.tintBackground(binding!!.cancelButton,
			configuration.secondaryColor
		)
		ViewTintHelper.tintBackground(binding!!.saveButton,
			configuration.borderColor
		)
		// The pick-contact path: mode 0 requests READ_CONTACTS, and the result comes back through
		// ActivityCallback code 3.
		binding!!.clearIcon.setOnClickListener(ShareDialogClickListener(this, 0))
		binding!!.iconView.setOnClickListener(ViewClickListener(this, 1))
		binding!!.saveButton.setOnClickListener(NavClickListener(this, 3))
		// Mode 1 validates the email and, when it is valid, saves the draft and replaces the
		// buttons with a waiting state.
		binding!!.cancelButton.setOnClickListener(ShareDialogClickListener(this, 1))
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Inflated with no parent, because the dialog window does not exist yet.
		val contentView: View = LayoutInflater.from(getContext()).inflate(R.layout.draft_share_dialog, null, false)
		var missingId = R.id.draft_share_content_container
		run bind@{
			// The scroll container and title are only checked for presence; neither goes into the
			// binding.
			ViewBindings.findChildViewById<ScrollView>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_email
			val email = ViewBindings.findChildViewById<EditText>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_footer
			val footer = ViewBindings.findChildViewById<RelativeLayout>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_footer_negative
			val negativeButton = ViewBindings.findChildViewById<Button>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_footer_positive
			val positiveButton = ViewBindings.findChildViewById<Button>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_header
			val header = ViewBindings.findChildViewById<RelativeLayout>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_icon
			val icon = ViewBindings.findChildViewById<ImageView>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_pick_contact
			val pickContact = ViewBindings.findChildViewById<ImageView>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_text
			val text = ViewBindings.findChildViewById<EditText>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_title
			ViewBindings.findChildViewById<TextView>(contentView, missingId) ?: return@bind
			// The root must be a LinearLayout, or this cast throws before the dialog is built.
			binding = SearchFormBinding(contentView as LinearLayout, email, footer, negativeButton, positiveButton,
				header, icon, pickContact, text)
			// requireActivity throws if the fragment is not attached to an activity.
			val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
				.setView(binding!!.root)
			// A non-local return out of onCreateDialog, so the throw below runs only after a
			// failed lookup.
			return builder.create()
		}
		// Only reached when a required child view is missing from the layout
		val resourceName = contentView.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Contact-picker results go to ForwardingListener with code 7.
		contactPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ForwardingListener(this, 7))
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Returns the root built in onCreateDialog. If it has not run, binding is null and this
		// throws.
		return binding!!.root
	}
}
