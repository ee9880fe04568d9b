/*
 * Connects a CaseOverviewFragment to the views of its inflated layout and later lets go of them.
 * The constructor looks up eight ids in the source view and writes each view, cast to its field's
 * type, into the fragment's fields. unbind reverses this by setting the same eight fields to null.
 * The constructor needs a source that already holds the inflated layout, and a second unbind call
 * does nothing.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

/**
 * Klasse CaseOverviewFragment_ViewBinding
 */
public class CaseOverviewFragment_ViewBinding implements Unbinder {

    /**
     * The fragment whose fields were filled; it is set to null on the first unbind, which is how
     * later calls know there is nothing left to clear.
     */
    private CaseOverviewFragment target;

    /**
     * Konstruktor
     *
     * @param target Fragment
     * @param source View
     */

    public CaseOverviewFragment_ViewBinding(CaseOverviewFragment target, View source)
    {
        this.target = target;
        // ButterKnife's Utils.findRequiredView throws when the id is not under source, and
        // castView throws when the view is not of the given class, so a layout change that drops
        // or retypes any of these ids fails here, at bind time, not later at first use.
        target.recyclerViewContainer =
                Utils.castView(
                        Utils.findRequiredView(source, R.id.recycler_view_container,
                                "field 'recyclerViewContainer'"),
                        R.id.recycler_view_container,
                        "field 'recyclerViewContainer'",
                        LinearLayout.class);

        target.emptyStateContainer =
                Utils.castView(
                        Utils.findRequiredView(source, R.id.empty_state_container,
                                "field 'emptyStateContainer'"),
                        R.id.empty_state_container,
                        "field 'emptyStateContainer'",
                        ConstraintLayout.class);

        // The field gets the view with id empty_state_view_icon; the field name and the id differ,
        // so renaming one does not rename the other.
        target.emptyStateIcon =
                Utils.castView(
                        Utils.findRequiredView(source, R.id.empty_state_view_icon, "field 'emptyStateIcon'"),
                        R.id.empty_state_view_icon,
                        "field 'emptyStateIcon'",
                        ImageView.class);

        target.emptyStateTitle =
                Utils.castView(
                        Utils.findRequiredView(source, R.id.empty_state_title, "field 'emptyStateTitle'"),
                        R.id.empty_state_title,
                        "field 'emptyStateTitle'",
                        TextView.class);

        target.searchEditText =
                Utils.castView(
                        Utils.findRequiredView(source, R.id.search_bar_query, "field 'searchEditText'"),
                        R.id.search_bar_query,
                        "field 'searchEditText'",
                        EditText.class);

        // The id is search_bar_order_container even though the field is named searchBarContainer;
        // the quoted text only names the field in the error message.
        target.searchBarContainer =
                Utils.castView(
                        Utils.findRequiredView(
                                source, R.id.search_bar_order_container, "field 'searchBarContainer'"),
                        R.id.search_bar_order_container,
                        "field 'searchBarContainer'",
                        LinearLayout.class);

        target.swipeRefresh =
                Utils.castView(
                        Utils.findRequiredView(source, R.id.case_refresh, "field 'swipeRefresh'"),
                        R.id.case_refresh,
                        "field 'swipeRefresh'",
                        SwipeRefreshLayout.class);

        target.casesRecyclerView =
                Utils.castView(
                        Utils.findRequiredView(source, R.id.case_list, "field 'casesRecyclerView'"),
                        R.id.case_list,
                        "field 'casesRecyclerView'",
                        RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local copy first so that the instance field can be cleared
        // before the fragment's fields are.
        CaseOverviewFragment target = this.target;
        // A second call finds target already null and returns here, so unbind can be called more
        // than once without effect.
        if (target == null) return;
        this.target = null;

        // Drops the fragment's references to every view set in the constructor, so the fragment no
        // longer holds the old view tree once its view is destroyed.
        target.recyclerViewContainer = null;
        target.emptyStateContainer = null;
        target.emptyStateIcon = null;
        target.emptyStateTitle = null;
        target.searchEditText = null;
        target.searchBarContainer = null;
        target.swipeRefresh = null;
        target.casesRecyclerView = null;
    }
}
