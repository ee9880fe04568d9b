/*
 * Forwards a click on the deadline date text to selectDate, the same method the add button
 * reaches, with repeat taps debounced by the base class.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeadlineDateClickListener extends DebouncingOnClickListener {
    public final CaseNewCaseFragment fragment;

    public DeadlineDateClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.selectDate();
    }
}
