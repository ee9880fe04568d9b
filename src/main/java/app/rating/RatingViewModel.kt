package app.rating

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.config.DocumentData
import app.helper.endpoints.RatingPrompt

/**
 * State of the rating banner on the documents screen. Answering the banner disables it for good;
 * the close button only collapses it.
 */
class RatingViewModel(application: Application) : AndroidViewModel(application) {

    enum class State { EXPANDED, COLLAPSED, HIDDEN }

    val showBanner = MutableLiveData(State.HIDDEN)

    /**
     * The shared rating preferences the banner answers are kept in.
     */
    var config: RatingPrompt? = RatingPrompt.getInstance(application)

    fun disable() {
        config?.prefs?.edit()?.putBoolean("ratingCompleted", true)?.apply()
        showBanner.value = State.HIDDEN
    }

    /**
     * Shows the banner once the user has finalized a draft (MainActivity counts them for the
     * rating), unless a banner answer has completed the rating or a postponement is still running.
     */
    fun refresh() {
        val prompt = config
        val completed = prompt?.prefs?.getBoolean("ratingCompleted", false) ?: true
        val finalized = (prompt?.prefs?.getInt("ratingNumberOfDraftsFinalized", 0) ?: 0) > 0
        val postponed = prompt?.postponedUntil?.isAfterNow ?: false
        showBanner.value = if (completed || !finalized || postponed) State.HIDDEN else State.EXPANDED
    }

    /**
     * Opens the app's store page; the rating is then complete.
     */
    fun requestReview(activity: Activity?) {
        if (activity != null) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        disable()
    }

    /**
     * Opens a feedback mail to the contact address; the rating is then complete.
     */
    fun openFeedback(activity: Activity?) {
        if (activity != null) {
            val email = Intent(Intent.ACTION_SEND)
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf(DocumentData.instance.settings.contactEmail))
            email.putExtra(Intent.EXTRA_SUBJECT, "App developer feedback")
            val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            email.putExtra(Intent.EXTRA_TEXT, "Message:\n\n" + "Device Information\n\n" + version)
            email.type = "message/rfc822"
            activity.startActivity(Intent.createChooser(email, "Choose an Email client :"))
        }
        disable()
    }

    fun collapse() {
        showBanner.value = State.COLLAPSED
    }
}
