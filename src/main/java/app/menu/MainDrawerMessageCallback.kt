package app.menu

import app.helper.endpoints.IntentHelper
import app.task.ContentRedirectTask

class MainDrawerMessageCallback(val fragment: MainDrawerFragment) : ContentRedirectTask.RedirectCallback {

    /**
     * Ignores a null url. Otherwise opens it as a link from the fragment.
     */
    override fun onRedirect(url: String?) {
        if (url != null) {
            IntentHelper.openLink(fragment.requireActivity(), url, fragment.parentFragmentManager)
        }
    }
}
