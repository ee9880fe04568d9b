/*
 * Binds one of three small layouts (a search bar, a list detail item or an error state) into a
 * shared shape of a root plus four views, with the int variant recording which layout was bound.
 * Each bind method looks up four children by ID in a fixed order and, at the first absent one,
 * throws a NullPointerException naming it. It then casts the root and calls a constructor. Fields
 * are typed as View so the same slot can hold image views, spinners, buttons or text views
 * depending on the layout. getRoot switches on variant to hand the root back.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtadex.inspect4all.R;

public final class MultiStateBinding {

    public final ViewGroup root;
    public final View firstView;
    public final View secondView;
    public final View thirdView;
    public final View fourthView;
    /** Layout this binding was created for. */
    public final int variant;

    /**
     * Slots filled: firstView is the ascending image, secondView the order spinner, thirdView the
     * order container and fourthView the query EditText; variant is 4. Because the container is a
     * LinearLayout, only the all-View constructor matches. The root cast comes after the lookups,
     * so a wrong root type surfaces only once all four children have been found.
     */
    public static MultiStateBinding bindSearchBar(@NonNull View rootView) {
        ImageView searchBarAscending =
            (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.search_bar_ascending);
        if (searchBarAscending == null) {
            return StringFnuc.missing(rootView, R.id.search_bar_ascending);
        }
        Spinner searchBarOrder = (Spinner) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.search_bar_order);
        if (searchBarOrder == null) {
            return StringFnuc.missing(rootView, R.id.search_bar_order);
        }
        LinearLayout searchBarOrderContainer =
            (LinearLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.search_bar_order_container);
        if (searchBarOrderContainer == null) {
            return StringFnuc.missing(rootView, R.id.search_bar_order_container);
        }
        EditText searchBarQuery =
            (EditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.search_bar_query);
        if (searchBarQuery == null) {
            return StringFnuc.missing(rootView, R.id.search_bar_query);
        }

        LinearLayout rootView_ =
                (LinearLayout)
                        rootView;

        return new MultiStateBinding(
            rootView_, searchBarAscending, searchBarOrder, searchBarOrderContainer,
                    searchBarQuery, 4
        );
    }

    /**
     * The arguments match both constructors, and Java picks the more specific one. As a result the
     * title lands in fourthView and the value in thirdView, while arrow and icon fill firstView
     * and secondView; variant is 3.
     */
    public static MultiStateBinding bindListDetailItem(@NonNull View rootView) {
        ImageView listDetailItemArrow =
            (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.list_detail_item_arrow);
        if (listDetailItemArrow == null) {
            return StringFnuc.missing(rootView, R.id.list_detail_item_arrow);
        }
        ImageView listDetailItemIcon =
            (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.list_detail_item_icon);
        if (listDetailItemIcon == null) {
            return StringFnuc.missing(rootView, R.id.list_detail_item_icon);
        }
        TextView listDetailItemTitle =
            (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.list_detail_item_title);
        if (listDetailItemTitle == null) {
            return StringFnuc.missing(rootView, R.id.list_detail_item_title);
        }
        TextView listDetailItemValue =
            (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.list_detail_item_value);
        if (listDetailItemValue == null) {
            return StringFnuc.missing(rootView, R.id.list_detail_item_value);
        }

        LinearLayout rootView_ =
                (LinearLayout)
                        rootView;

        return new MultiStateBinding(
            rootView_, listDetailItemArrow, listDetailItemIcon, listDetailItemTitle,
                    listDetailItemValue, 3
        );
    }

    /**
     * Resolves to the same constructor as bindListDetailItem, so textTextView goes to fourthView
     * and titleTextView to thirdView, while the image and retry button fill firstView and
     * secondView; variant is 2.
     */
    public static MultiStateBinding bindErrorState(@NonNull View rootView) {
        ImageView errorImageView =
            (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.errorImageView);
        if (errorImageView == null) {
            return StringFnuc.missing(rootView, R.id.errorImageView);
        }
        Button retryButton = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.retryButton);
        if (retryButton == null) {
            return StringFnuc.missing(rootView, R.id.retryButton);
        }
        TextView textTextView =
            (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.textTextView);
        if (textTextView == null) {
            return StringFnuc.missing(rootView, R.id.textTextView);
        }
        TextView titleTextView =
            (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.titleTextView);
        if (titleTextView == null) {
            return StringFnuc.missing(rootView, R.id.titleTextView);
        }

        // The cast requires a ConstraintLayout root.
        ConstraintLayout rootView_ =
                (ConstraintLayout)
                        rootView;

        return new MultiStateBinding(
            rootView_, errorImageView, retryButton, textTextView, titleTextView, 2
        );
    }

    /**
     * Plain assignment with no null checks; name becomes variant. bindSearchBar uses it because
     * its third view is not a TextView.
     */
    public MultiStateBinding(
        ViewGroup root,
        View firstView,
        View secondView,
        View thirdView,
        View fourthView,
        int name
    ) {
        this.variant = name;
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
    }

    /**
     * Returns the root as it is: only bindErrorState's root is a ConstraintLayout, the others are
     * LinearLayouts.
     */
    public ViewGroup getRoot() {
        // The bind methods only produce variants 2, 3 and 4, which take the default branch and
        // return root unchanged. A binding built directly with variant 0 or 1 and a root that is
        // not a ConstraintLayout throws ClassCastException here.
        switch (variant) {
            case 0:
                return (ConstraintLayout) root;
            case 1:
                return (ConstraintLayout) root;
            default:
                return root;
        }
    }

    /**
     * The first text view goes to {@link #fourthView}, the second to {@link #thirdView}.
     */
    public MultiStateBinding(
        ViewGroup root,
        ImageView firstView,
        View secondView,
        TextView fourthView,
        TextView thirdView,
        int name
    ) {
        // Java chooses this overload whenever arguments two to five are an ImageView, any View and
        // two TextViews, because it is more specific than the all-View constructor.
        this.variant = name;
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.fourthView = fourthView;
        this.thirdView = thirdView;
    }

    private static class StringFnuc {
        /**
         * Never returns; it always throws with the resource name of missingId, and the generic
         * type lets callers return its call from any bind method.
         */
        static  <T> T missing(View rootView, int missingId) {
            String resName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }
    }
}
