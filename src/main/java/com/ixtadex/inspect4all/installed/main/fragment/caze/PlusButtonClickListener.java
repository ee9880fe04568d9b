/*
 * Forwards a click on the plus button to onAddImageClicked, the same handler the image container
 * uses, with rapid repeat taps debounced.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PlusButtonClickListener extends DebouncingOnClickListener {
    public final CaseNewCaseFragment fragment;

    public PlusButtonClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onAddImageClicked();
    }
}
