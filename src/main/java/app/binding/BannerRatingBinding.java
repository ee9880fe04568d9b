/*
 * Binds the rating banner's views from an inflated ConstraintLayout. bind looks up each required
 * child by ID and, at the first absent one, throws a NullPointerException naming that resource. It
 * then passes the found views to the six-argument constructor. The guide line is checked for
 * presence but not stored. Fields are typed as View or TextView so that both constructors can fill
 * them with different widget classes.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.themed.ThemedProgressBar;

/**
 * Binding of the rating banner.
 */
public final class BannerRatingBinding {

    public final TextView negativeTextView;

    public final View root;

    public final View positiveButton;
    public final TextView questionTextView;

    public final View dismissButton;

    /**
     * The layout argument is not kept.
     */
    public BannerRatingBinding(ConstraintLayout layout, TextView negativeTextView,
        @NonNull Guideline root,ThemedProgressBar positiveButton,TextView questionTextView,
            Guideline dismissButton) {
        // Here the Guideline arguments become root and dismissButton, and the progress bar becomes
        // positiveButton; the View-typed fields accept all three.
        this.root = root;
        this.dismissButton = dismissButton;
        this.negativeTextView = negativeTextView;
        this.positiveButton = positiveButton;
        this.questionTextView = questionTextView;
    }


    /**
     * rootView must be a ConstraintLayout, or the cast throws ClassCastException before any
     * lookup. Lookups run in the order dismiss, negative, positive, question, guide line, so when
     * several views are absent the dismiss button's ID is the one reported.
     */
    public static BannerRatingBinding bind(@NonNull View rootView) {
        ConstraintLayout rootView_ =
                (ConstraintLayout)
                        rootView;
        ImageButton dismissButton =
                (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.banner_rating_dismiss_button);
        if (dismissButton == null) {
            return StringFnuc.missing(rootView, R.id.banner_rating_dismiss_button);
        }
        TextView negativeTextView =
            (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.banner_rating_negative_text_view);
        if (negativeTextView == null) {
            return StringFnuc.missing(rootView, R.id.banner_rating_negative_text_view);
        }
        Button positiveButton =
            (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.banner_rating_positive_button);
        if (positiveButton == null) {
            return StringFnuc.missing(rootView, R.id.banner_rating_positive_button);
        }
        TextView questionTextView =
            (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.banner_rating_question_text_view);
        if (questionTextView == null) {
            return StringFnuc.missing(rootView, R.id.banner_rating_question_text_view);
        }
        // The guide line is only required to be present.
        Guideline __centerGuideLine =
            (Guideline) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.center_guide_line);
        if (__centerGuideLine == null) {
            return StringFnuc.missing(rootView, R.id.center_guide_line);
        }

        // rootView_ is passed twice: the first copy fills the layout parameter, which the
        // constructor does not store, and the second becomes root.
        return new BannerRatingBinding(
            rootView_, rootView_, dismissButton, negativeTextView, positiveButton,
                    questionTextView
        );
    }
    public BannerRatingBinding(ConstraintLayout layout, ConstraintLayout rootView_, ImageButton dismissButton,
                                TextView negativeTextView, Button positiveButton, TextView questionTextView) {
        this.root = rootView_;
        this.dismissButton = dismissButton;
        this.negativeTextView = negativeTextView;
        this.positiveButton = positiveButton;
        this.questionTextView = questionTextView;

    }

    private static class StringFnuc {
        /**
         * The generic return type lets callers write return missing(...) in a method of any return
         * type; it never returns, always throwing with the resource name of missingId.
         */
        static  <T> T missing(View rootView, int missingId) {
            String resName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }
    }
}
