/*
 * Forwards a click on the deadline time text to the fragment's selectTime, ignoring taps that
 * arrive before the debouncing base class re-enables clicks.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeadlineTimeClickListener extends DebouncingOnClickListener {
    public final CaseNewCaseFragment fragment;

    public DeadlineTimeClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.selectTime();
    }
}
