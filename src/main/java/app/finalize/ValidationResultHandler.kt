package app.finalize

import android.preference.PreferenceManager
import app.callbacks2.ActionCallback
import app.database.DraftDao
import app.model.DocumentEntity

/** Receives the validation result of the draft; a valid draft gets a document built from it and is unlocked. */
class ValidationResultHandler(val fragment: DraftFinalizeFragment) : (Boolean) -> Unit {

    /**
     * Only a true result acts; a false one leaves the draft unchanged and builds no document.
     */
    override fun invoke(value: Boolean) {
        if (value) {
            val document = DocumentEntity(this.fragment.draft.uuid).also {
                it.name = this.fragment.draft.name
                it.formName = this.fragment.form.formName
                // The auto-download preference counts as on when never set. Only then does
                // flag (download_required) become 1.
                if (PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("preference_pdf_auto_download", true)) it.flag = 1
            }
            fragment.draft.locked = false
            DraftDao(fragment.getContext()).checkCount(fragment.draft, ActionCallback(fragment, document, 2))
        }
    }
}
