/*
 * Debounced click listener for the plus button that starts the camera and picker flow through the
 * fragment's onAddImageClicked.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PlusButtonClickListener extends DebouncingOnClickListener {
	public final BrataTraChildFragment fragment;

	public PlusButtonClickListener(BrataTraChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View v) {
		this.fragment.onAddImageClicked();
	}
}
