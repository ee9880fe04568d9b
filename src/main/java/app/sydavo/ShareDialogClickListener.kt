package app.sydavo

import android.Manifest
import android.util.Patterns
import android.view.View
import app.callbacks2.DraftResultCallback
import app.callbacks2.DraftSaveCallback
import app.helper.endpoints.PermissionFragment
import base.ActivityCallback
import base.BaseActivity
import com.ixtadex.inspect4all.R

/**
 * Click handler shared by the dialog's buttons; mode picks the action, and the owner's binding
 * must be set when a click arrives.
 */
class ShareDialogClickListener(
	val owner: SydaVoDialog,
	val mode: Int,
) : View.OnClickListener {
	override fun onClick(v: View) {
		// Mode 0 asks for contact access, any other mode submits the share form
		when (mode) {
			0 -> {
				PermissionFragment.requestPermission(owner.getActivity() as BaseActivity, Manifest.permission.READ_CONTACTS, ActivityCallback(owner, 3))
			}
			else -> {
				val email = owner.binding!!.secondEditText.text.toString()
				val message = owner.binding!!.editText.text.toString()

				val emailAddress = email
				// The whole text must match, so an empty field fails and shows the error instead
				// of saving.
				val emailAddressValid = Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()

				if (emailAddressValid) {
					val listener = owner.shareListener
					if (listener != null) {
						// Throws ClassCastException if the listener is not a DraftSaveCallback.
						val draftFragment = (listener as DraftSaveCallback).editor
						val draft = draftFragment.activeDraft
						// Both fields are set before the save, so they are on the draft when it is
						// written. DraftResultCallback mode 2 completes the share and returns home.
						draft.share = email
						draft.shareMessage = message
						draftFragment.saveDraft(DraftResultCallback(draftFragment, 2))
					}
					// Runs even without a listener, leaving only the cancel button visible with a
					// wait message.
					owner.binding!!.cancelButton.setText(R.string.generic_message_please_wait)
					owner.binding!!.saveButton.visibility = View.GONE
					owner.binding!!.iconView.visibility = View.GONE
				}
				else {
					owner.binding!!.secondEditText.error = owner.getString(R.string.view_draft_share_dialog_email_error)
				}
			}
		}
	}
}
