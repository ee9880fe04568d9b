/*
 * Text watcher for the note field. It ignores the before and after events and calls the fragment's
 * onTextChanged on each change, which enables or dims the send button.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra;

import android.text.Editable;
import android.text.TextWatcher;

public final class NoteTextWatcher implements TextWatcher {

	public final BrataTraChildFragment fragment;

	public NoteTextWatcher(BrataTraChildFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		fragment.onTextChanged();
	}
}
