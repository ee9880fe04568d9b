/*
 * Passes a non-null redirect URL to IntentHelper.openLink with the dialog's context and parent
 * fragment manager, and ignores a null URL.
 */
package app.ui.options

import app.helper.endpoints.IntentHelper
import app.task.ContentRedirectTask

internal class EmailClickCallback(val fragment: UserSettingsDialogFragment) :
    ContentRedirectTask.RedirectCallback {

    override fun onRedirect(url: String?) {
        if (url == null) {
            return
        }

        IntentHelper.openLink(fragment.getContext(), url, fragment.getParentFragmentManager())
    }
}
