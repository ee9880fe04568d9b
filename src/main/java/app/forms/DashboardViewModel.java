package app.forms;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.helper.endpoints.RatingPrompt;

/**
 * Base of the dashboard view models: drives the rating banner. getType tells RatingPrompt which
 * screen the banner was answered on.
 */
public abstract class DashboardViewModel extends AndroidViewModel {

    public final MutableLiveData<RatingBannerState> state = new MutableLiveData<>(RatingBannerState.HIDDEN);

    public DashboardViewModel(Application application) {
        super(application);
    }

    public abstract int getType();

    /**
     * Asks the rating question (INITIAL) once the user has finalized a draft (MainActivity counts
     * them for the rating), unless the rating is completed or a postponement is still running.
     */
    public final void refreshRatingBanner() {
        RatingPrompt prompt = RatingPrompt.getInstance(getApplication());
        boolean due = !prompt.prefs.getBoolean("ratingCompleted", false)
                && prompt.prefs.getInt("ratingNumberOfDraftsFinalized", 0) > 0
                && (prompt.postponedUntil == null || prompt.postponedUntil.isBeforeNow());
        if (due && state.getValue() == RatingBannerState.HIDDEN) {
            state.setValue(RatingBannerState.INITIAL);
        }
    }

    /**
     * The banner's close button: postponed as DISMISSED (1).
     */
    public final void onNewFormClicked() {
        postpone(1);
    }

    /**
     * The banner's positive button: "yes" to the question leads to the rate stage, "yes" to the
     * feedback or rate stage asks the host to send feedback or open the store.
     */
    public final void onWhatsNewClicked() {
        RatingBannerState current = state.getValue();
        if (current == RatingBannerState.INITIAL) {
            state.setValue(RatingBannerState.RATE);
        } else if (current == RatingBannerState.FEEDBACK) {
            state.setValue(RatingBannerState.SEND_FEEDBACK);
        } else if (current == RatingBannerState.RATE) {
            state.setValue(RatingBannerState.OPEN_STORE);
        }
    }

    /**
     * The banner's negative text: "no" to the question leads to the feedback stage; "no" to the
     * feedback stage is FEEDBACK_NOT_INTERESTED (4), to the rate stage RATING_MAYBE_LATER (6).
     */
    public final void onRatingDismissed() {
        RatingBannerState current = state.getValue();
        if (current == RatingBannerState.INITIAL) {
            state.setValue(RatingBannerState.FEEDBACK);
        } else if (current == RatingBannerState.FEEDBACK) {
            postpone(4);
        } else if (current == RatingBannerState.RATE) {
            postpone(6);
        }
    }

    /**
     * Opens a mail to the support address; postponed as FEEDBACK_GIVEN (3).
     */
    public final void onRatingNegative(Activity activity) {
        if (activity != null) {
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            mail.putExtra(Intent.EXTRA_SUBJECT, "App developer feedback");
            activity.startActivity(Intent.createChooser(mail, null));
        }
        postpone(3);
    }

    /**
     * Opens the app's store page; the rating is then complete and not asked again.
     */
    public final void onRatingPositive(Activity activity) {
        if (activity != null) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        RatingPrompt.getInstance(getApplication()).prefs.edit().putBoolean("ratingCompleted", true).apply();
        state.setValue(RatingBannerState.HIDDEN);
    }

    private void postpone(int ratingReason) {
        RatingPrompt.getInstance(getApplication()).postponeRating(getType(), ratingReason);
        state.setValue(RatingBannerState.HIDDEN);
    }

    /**
     * Stages of the rating banner; the ordinal is what the observers switch on.
     */
    public enum RatingBannerState {
        HIDDEN,
        INITIAL,
        FEEDBACK,
        RATE,
        SEND_FEEDBACK,
        OPEN_STORE
    }
}
