/*
 * Forwards a click on the deadline add button to the fragment's selectDate, dropping rapid repeat
 * taps through the debouncing base class.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddDeadlineClickListener extends DebouncingOnClickListener {
    public final CaseNewCaseFragment fragment;

    public AddDeadlineClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.selectDate();
    }
}
