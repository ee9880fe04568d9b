package app.rating

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MediatorLiveData
import app.config.DocumentData
import app.forms.DashboardViewModel
import app.helper.endpoints.RatingPrompt

/**
 * State of the rating banner on the documents screen. It goes through the forms banner's steps
 * (DashboardViewModel.state, shown by CaseObserver); its last steps open the store or the feedback
 * mail and disable it for good. The close button only collapses it.
 */
class RatingViewModel(application: Application) : DashboardViewModel(application) {

    enum class State { EXPANDED, COLLAPSED, HIDDEN }

    /**
     * Expanded while the banner is at a step, until the close button collapses it.
     */
    val showBanner = MediatorLiveData(State.HIDDEN).apply {
        addSource(state) { value = if (it == DashboardViewModel.RatingBannerState.HIDDEN) State.HIDDEN else State.EXPANDED }
    }

    /**
     * The shared rating preferences the banner answers are kept in.
     */
    var config: RatingPrompt? = RatingPrompt.getInstance(application)

    /**
     * The documents screen, for RatingPrompt's postponements (as AppViewModelFactory).
     */
    override fun getType() = 3

    fun disable() {
        config?.prefs?.edit()?.putBoolean("ratingCompleted", true)?.apply()
        state.value = DashboardViewModel.RatingBannerState.HIDDEN
    }

    /**
     * Asks the question once the user has finalized a draft, as the forms dashboard does.
     */
    fun refresh() = refreshRatingBanner()

    /**
     * Opens the app's store page; the rating is then complete.
     */
    fun requestReview(activity: Activity?) {
        activity?.run {
            // Open play store
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")

            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            startActivity(goToMarket)
        }
        // Both banner answers disable the banner after starting their intent. The dismiss
        // button only collapses it.
        disable()
    }

    /**
     * Opens a feedback mail to the contact address; the rating is then complete.
     */
    fun openFeedback(activity: Activity?) {
        activity?.run {
            // Open contact us
            val email = Intent(Intent.ACTION_SEND)
            email.putExtra(
                Intent.EXTRA_EMAIL,
                arrayOf(DocumentData.instance.settings.contactEmail)
            )
            email.putExtra(Intent.EXTRA_SUBJECT, "App developer feedback")

            email.putExtra(
                Intent.EXTRA_TEXT, "Message:\n\n" + "Device Information\n\n" + packageManager.getPackageInfo(packageName, 0).versionName
            )

            // The message/rfc822 type limits the chooser to apps that handle email messages.
            email.type = "message/rfc822"

            startActivity(Intent.createChooser(email, "Choose an Email client :"))
        }
        disable()
    }

    fun collapse() {
        showBanner.value = State.COLLAPSED
    }
}
