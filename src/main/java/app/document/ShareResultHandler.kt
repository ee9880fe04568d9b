/*
 * Reports the result of a share request back to its DocumentShareDialog. A failure shows the given
 * message as a centred long toast and leaves the form as it is. A success clears the receiver and
 * message fields, selects PDF over DOCX, shows a toast saying the share was sent or queued
 * offline, and dismisses the dialog.
 */
package app.document

import android.view.Gravity
import android.widget.Toast
import com.ixtadex.inspect4all.R

class ShareResultHandler(private val fragment: DocumentShareDialog): (Boolean, Boolean, String?) -> Unit {
    override fun invoke(success: Boolean, offline: Boolean, message: String?) {
        // Acts only while the dialog is added, resumed and not being removed, so a late result
        // after the dialog has closed does nothing. updateUi(false) runs first in both cases.
        fragment.takeIf { !it.isRemoving && it.isAdded && it.isResumed }?.run {
            updateUi(false)
            when (success) {
                false -> Toast.makeText(context, message, Toast.LENGTH_LONG)
                    .run {
                        setGravity(Gravity.CENTER, 0, 0)
                        show()
                    }
                true -> {
                    receiver.setText("")
                    this.message.setText("")
                    pdf.isChecked = true
                    docx.isChecked = false

                    val codeMessage = if (offline) {
                        R.string.view_document_share_offline
                    } else {
                        R.string.view_document_share_send
                    }

                    Toast.makeText(context, codeMessage, Toast.LENGTH_LONG)
                        .run {
                            setGravity(Gravity.CENTER, 0, 0)
                            show()
                        }

                    // dismissAllowingStateLoss avoids an exception if the host's state has already
                    // been saved.
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
