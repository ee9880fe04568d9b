/*
 * Debounced click listener that passes a tap to the fragment's onAddImageClicked. ButterKnife's
 * debouncing drops taps that arrive together.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddImageClickListener extends DebouncingOnClickListener {

	public final BrataTraChildFragment fragment;

	public AddImageClickListener(BrataTraChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View v) {
		this.fragment.onAddImageClicked();
	}
}
