package app.menu

import app.helper.endpoints.IntentHelper
import app.task.ContentRedirectTask

class MainDrawerMessageCallback(val fragment: MainDrawerFragment) : ContentRedirectTask.RedirectCallback {

    /**
     * Ignores a null url. Otherwise opens it with the fragment's authorization token.
     */
    override fun onRedirect(url: String?) {
        if (url != null) {
            IntentHelper.openUrl(fragment.requireActivity(), url, fragment.presentAuthorizationToken())
        }
    }
}
