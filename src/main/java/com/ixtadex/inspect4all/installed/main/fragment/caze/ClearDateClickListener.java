/*
 * Forwards a click on the deadline delete button to the fragment's clearDate, with rapid repeat
 * taps suppressed by the debouncing base class.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClearDateClickListener extends DebouncingOnClickListener {
    public final CaseNewCaseFragment fragment;

    public ClearDateClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.clearDate();
    }
}
