/*
 * Debounced click listener for the send button that calls the fragment's onSendClicked; its thread
 * check also blocks overlapping sends.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SendClickListener extends DebouncingOnClickListener {


	public final BrataTraChildFragment fragment;

	public SendClickListener(BrataTraChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View v) {
		this.fragment.onSendClicked();
	}
}
