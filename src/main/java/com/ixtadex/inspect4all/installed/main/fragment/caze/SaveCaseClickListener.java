/*
 * Forwards a click on the save button to saveCase; the debouncing base class drops a second tap
 * made before clicks are re-enabled.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SaveCaseClickListener extends DebouncingOnClickListener {
    public final CaseNewCaseFragment fragment;

    public SaveCaseClickListener(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View v) {
        fragment.saveCase();
    }
}
