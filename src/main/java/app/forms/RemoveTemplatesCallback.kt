/*
 * Handles the result of a template removal: a non-null message is logged and shown as an error
 * snackbar, while null means success and deletes the template's active drafts and its read mark.
 * The snackbars, the list refresh and the dialog dismissal happen only while the fragment still
 * has a view.
 */
package app.forms

import android.content.Context
import android.util.Log
import app.database.DraftDao
import app.database.ReadMarkDao
import com.google.android.material.snackbar.Snackbar
import com.ixtadex.inspect4all.R
import com.ixtadex.inspect4all.common.ui.fragment.themed.ThemedDialog

class RemoveTemplatesCallback(
    private val templatesFragment: FormsFragment,
    private val templateName: String,
    private val dialog: ThemedDialog
) : Function1<String?, Unit> {

    /**
     * Captured while the fragment is attached, for the success branch's context fallback.
     */
    private val appContext: Context? = templatesFragment.context?.applicationContext

    override fun invoke(errorMessage: String?) {
        if (errorMessage != null) {
            Log.d("RemoveTemplatesTask", errorMessage)
            if (templatesFragment.view != null) {
                Snackbar.make(
                    templatesFragment.binding!!.contentLayout,
                    R.string.view_main_form_template_deleted_error,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        } else {
            // The cleanup runs even if the view is gone or the fragment is detached, using the
            // application context captured at construction.
            val context = templatesFragment.context ?: appContext ?: templatesFragment.requireContext()
            val draftDao = DraftDao(context)
            // Drafts are looked up by template name, and so is the read mark below.
            val activeDraftIds = draftDao.listActiveFormDrafts(this.templateName)
            draftDao.deleteAll(activeDraftIds)

            val readMarkDao = ReadMarkDao(context)
            val existingMark = readMarkDao.findById(this.templateName)
            readMarkDao.delete(existingMark)

            if (templatesFragment.view != null) {
                // Refreshed after the deletions so the list reflects them.
                templatesFragment.adapter.refresh()
                dialog.dismiss()
                Snackbar.make(
                    templatesFragment.binding!!.contentLayout,
                    R.string.view_main_form_template_deleted_success,
                    Snackbar.LENGTH_SHORT
                ).show()
            }
        }
    }
}
