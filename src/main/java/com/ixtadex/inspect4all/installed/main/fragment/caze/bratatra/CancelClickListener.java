/*
 * Debounced click listener that clears the note composer through the fragment's onCancelClicked;
 * ButterKnife's debouncing drops taps that arrive together.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickListener extends DebouncingOnClickListener {
	public final BrataTraChildFragment fragment;

	public CancelClickListener(BrataTraChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View v) {
		this.fragment.onCancelClicked();
	}
}
