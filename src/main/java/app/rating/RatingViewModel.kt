package app.rating

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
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
     * Shows the banner again unless a banner answer has completed the rating.
     */
    fun refresh() {
        val completed = config?.prefs?.getBoolean("ratingCompleted", false) ?: true
        showBanner.value = if (completed) State.HIDDEN else State.EXPANDED
    }

    fun collapse() {
        showBanner.value = State.COLLAPSED
    }
}
