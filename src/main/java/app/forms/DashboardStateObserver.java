/*
 * One observer type serves two LiveData streams, chosen by action code. Code 0 receives a
 * RatingBannerState and turns it into the rating banner's visibility and texts, or forwards the
 * user's answer to the view model. Any other code receives a Boolean that shows or hides the
 * what's-new content and sets the title line. The banner branches follow the enum's ordinal, so
 * reordering its constants changes which branch runs.
 */
package app.forms;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.ixtadex.inspect4all.R;

import java.util.Arrays;
import java.util.Locale;

import screen.MainScreenBinding;

/**
 * A raw Observer: onChanged casts its argument, so a value of the wrong type for the action throws
 * ClassCastException.
 */
public final class DashboardStateObserver implements Observer {
    public final int action;
    public final FormsFragment fragment;

    public DashboardStateObserver(FormsFragment formsFragment, int i) {
        this.action = i;
        this.fragment = formsFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        FormsFragment formsFragment;
        switch (this.action) {
            case 0: {
                formsFragment = this.fragment;
                DashboardViewModel.RatingBannerState ratingBannerState = (DashboardViewModel.RatingBannerState) obj;
                MainScreenBinding mainScreenBinding;
                DashboardViewModel dashboardViewModel;
                // A null state throws NullPointerException on ordinal(). Ordinal 0 hides the
                // banner (8 is View.GONE), and 1 to 3 show it (0 is View.VISIBLE) with the
                // initial, feedback or rate texts.
                switch (ratingBannerState.ordinal()) {
                    case 0:
                        mainScreenBinding = formsFragment.binding;
                        ((ConstraintLayout) mainScreenBinding.bannerBinding.root).setVisibility(8);
                        break;
                    case 1:
                        mainScreenBinding = formsFragment.binding;
                        ((ConstraintLayout) mainScreenBinding.bannerBinding.root).setVisibility(0);
                        // The dismiss button is made visible only in state 1; states 2 and 3 leave
                        // it as it was last set.
                        mainScreenBinding = formsFragment.binding;
                        ((ImageButton) mainScreenBinding.bannerBinding.dismissButton).setVisibility(0);
                        mainScreenBinding = formsFragment.binding;
                        mainScreenBinding.bannerBinding.questionTextView.setText(R.string.view_main_rating_initial_title);
                        mainScreenBinding = formsFragment.binding;
                        ((Button) mainScreenBinding.bannerBinding.positiveButton).setText(R.string.view_main_rating_initial_positive);
                        mainScreenBinding = formsFragment.binding;
                        mainScreenBinding.bannerBinding.negativeTextView.setText(R.string.view_main_rating_initial_negative);
                        break;
                    case 2:
                        mainScreenBinding = formsFragment.binding;
                        ((ConstraintLayout) mainScreenBinding.bannerBinding.root).setVisibility(0);
                        mainScreenBinding = formsFragment.binding;
                        mainScreenBinding.bannerBinding.questionTextView.setText(R.string.view_main_rating_feedback_title);
                        mainScreenBinding = formsFragment.binding;
                        ((Button) mainScreenBinding.bannerBinding.positiveButton).setText(R.string.view_main_rating_feedback_postive);
                        mainScreenBinding = formsFragment.binding;
                        mainScreenBinding.bannerBinding.negativeTextView.setText(R.string.view_main_rating_feedback_negative);
                        break;
                    case 3:
                        mainScreenBinding = formsFragment.binding;
                        ((ConstraintLayout) mainScreenBinding.bannerBinding.root).setVisibility(0);
                        mainScreenBinding = formsFragment.binding;
                        mainScreenBinding.bannerBinding.questionTextView.setText(R.string.view_main_rating_rate_title);
                        mainScreenBinding = formsFragment.binding;
                        ((Button) mainScreenBinding.bannerBinding.positiveButton).setText(R.string.view_main_rating_rate_positive);
                        mainScreenBinding = formsFragment.binding;
                        mainScreenBinding.bannerBinding.negativeTextView.setText(R.string.view_main_rating_rate_negative);
                        break;
                    // States 4 and 5 leave the banner alone and pass getActivity() to the view model.
                    case 4:
                        dashboardViewModel = formsFragment.viewModel;
                        dashboardViewModel.onRatingNegative(formsFragment.getActivity());
                        break;
                    case 5:
                        dashboardViewModel = formsFragment.viewModel;
                        dashboardViewModel.onRatingPositive(formsFragment.getActivity());
                        break;
                    // Ordinals above 5 change nothing.
                    default:
                        break;
                }
                return;
            }
            // Any action other than 0 lands here and expects a Boolean.
            default: {
                formsFragment = this.fragment;
                Boolean bool = (Boolean) obj;
                // Skipped while getContext() is null or the value is null.
                if (!(formsFragment.getContext() == null || bool == null)) {
                    MainScreenBinding mainScreenBinding;
                    if (bool.booleanValue()) {
                        mainScreenBinding = formsFragment.binding;
                        TextView titleText = mainScreenBinding.titleText;
                        Locale locale = Locale.ROOT;
                        String str = "i".toUpperCase(locale);
                        // Arrays.copyOf only copies the two arguments, so the title becomes the
                        // capitalized name and the fixed version string joined by one space.
                        str = String.format("%s %s", Arrays.copyOf(new Object[]{str + "nspect4all", "2.8.1"}, 2));
                        titleText.setText(str);
                        mainScreenBinding = formsFragment.binding;
                        // The title is rewritten only on the showing path; hiding leaves it as it
                        // was.
                        mainScreenBinding.contentLayout.setVisibility(0);
                    } else {
                        mainScreenBinding = formsFragment.binding;
                        mainScreenBinding.contentLayout.setVisibility(8);
                    }
                }
                return;
            }
        }
    }
}
