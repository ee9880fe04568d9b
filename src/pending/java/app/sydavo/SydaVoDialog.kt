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
import androidx.fragment.app.l_2
import androidx.fragment.app.o_2
import app.account.Configuration
import app.binding.SearchFormBinding
import app.helper.endpoints.ViewTintHelper
import app.result.ResultCallback
import com.ixtadex.inspect4all.R
import ui.datasource.NavClickListener
import ui.datasource.ViewClickListener

/**
 * Dialog that collects an email address and message. n1 builds the view and binding, and x0
 * returns the same root.
 */
class SydaVoDialog : l_2() {

	/**
	 * Set only in n1 and cleared in A0, so every binding!! below needs n1 to have run first.
	 */
	var binding: SearchFormBinding? = null

	var shareListener: ShareListener? = null

	var contactPickerLauncher: o_2? = null

	interface ShareListener

	override fun A0() {
		super.A0()
		// Clears the view references after the super call.
		binding = null
	}

	override fun M0(view: View, savedInstanceState: Bundle?) {

		w0?.window?.apply {
			setBackgroundDrawable(null)
			setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		}
		val configuration = Configuration.instance.colors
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
		// Mode 0 on clearIcon asks for contact access. Mode 1 on cancelButton runs the email check
		// and save.
		binding!!.clearIcon.setOnClickListener(ShareDialogClickListener(this, 0))
		binding!!.iconView.setOnClickListener(ViewClickListener(this, 1))
		binding!!.saveButton.setOnClickListener(NavClickListener(this, 3))
		binding!!.cancelButton.setOnClickListener(ShareDialogClickListener(this, 1))
	}

	override fun n1(): Dialog {
		val contentView: View = LayoutInflater.from(W()).inflate(R.layout.draft_share_dialog, null, false)
		// Holds the id being looked up, so the exception names the first absent view.
		var missingId = R.id.draft_share_content_container
		run bind@{
			d2.a_2.s<ScrollView>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_email
			val email = d2.a_2.s<EditText>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_footer
			val footer = d2.a_2.s<RelativeLayout>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_footer_negative
			val negativeButton = d2.a_2.s<Button>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_footer_positive
			val positiveButton = d2.a_2.s<Button>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_header
			val header = d2.a_2.s<RelativeLayout>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_icon
			val icon = d2.a_2.s<ImageView>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_pick_contact
			val pickContact = d2.a_2.s<ImageView>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_text
			val text = d2.a_2.s<EditText>(contentView, missingId) ?: return@bind
			missingId = R.id.draft_share_title
			// The title is only checked for presence. It is not kept in the binding.
			d2.a_2.s<TextView>(contentView, missingId) ?: return@bind
			// Throws ClassCastException if the layout root is not a LinearLayout.
			binding = SearchFormBinding(contentView as LinearLayout, email, footer, negativeButton, positiveButton,
				header, icon, pickContact, text)
			val builder: AlertDialog.Builder = AlertDialog.Builder(W0())
				.setView(binding!!.root)
			return builder.create()
		}
		// Only reached when a required child view is missing from the layout
		val resourceName = contentView.resources.getResourceName(missingId)
		throw NullPointerException("Missing required view with ID: $resourceName")
	}

	override fun u0(savedInstanceState: Bundle?) {
		super.u0(savedInstanceState)
		// Registers the launcher with its result callback and keeps it for later use.
		contactPickerLauncher = V0(c.c_2(), ResultCallback(this, 7)) as o_2
	}

	override fun x0(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Returns the root built in n1. If n1 has not run, binding is null and this throws.
		return binding!!.root
	}
}
