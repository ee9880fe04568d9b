/*
 * Binds CaseTabsFragment to its layout: the ViewPager is looked up by id and cast, and the view
 * with id case_add gets an AddClickListener that calls back onAddClicked. If either id is missing,
 * ButterKnife's findRequiredView throws, so the fragment's view cannot be built.
 */
package com.ixtadex.inspect4all.installed.feature.caze.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

/**
 * Klasse CaseTabsFragment_ViewBinding.java
 *
 *
 */

public class CaseTabsFragment_ViewBinding implements Unbinder {
    public CaseTabsFragment_ViewBinding(CaseTabsFragment target, View source) {
        target.viewPager =
                Utils.castView(
                        Utils.findRequiredView(source, R.id.case_viewpager, "field 'viewPager'"),
                        R.id.case_viewpager,
                        "field 'viewPager'",
                        ViewPager.class);

        // The listener is attached directly to the view, so each rebinding of a new view tree
        // attaches a new listener for that tree.
        Utils.findRequiredView(source, R.id.case_add, "method 'onAddClicked'")
                .setOnClickListener(new AddClickListener(target));
    }

    @Override
    public void unbind() {
    }
}
