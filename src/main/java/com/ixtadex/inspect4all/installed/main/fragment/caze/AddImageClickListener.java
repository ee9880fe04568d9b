/*
 * Forwards a click on the image container to onAddImageClicked; the plus button reaches the same
 * fragment method through PlusButtonClickListener, and repeat taps are debounced.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddImageClickListener extends DebouncingOnClickListener {
    public final CaseNewCaseFragment fragment;

    public AddImageClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.onAddImageClicked();
    }
}
