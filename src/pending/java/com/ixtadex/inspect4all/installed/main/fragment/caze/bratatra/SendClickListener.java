package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles send-button taps. Debouncing keeps a double tap from calling onSendClicked twice.
 */
public final class SendClickListener extends DebouncingOnClickListener {


	public final BrataTraChildFragment fragment;

	public SendClickListener(BrataTraChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a() {
		this.fragment.onSendClicked();
	}
}
