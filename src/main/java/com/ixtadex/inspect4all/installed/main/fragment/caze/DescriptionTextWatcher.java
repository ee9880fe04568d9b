/*
 * Forwards each change of the description text to onDescriptionChanged with the full current text;
 * the before and after callbacks do nothing.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.text.Editable;
import android.text.TextWatcher;

import butterknife.internal.Utils;

public final class DescriptionTextWatcher implements TextWatcher {
    public final CaseNewCaseFragment fragment;

    public DescriptionTextWatcher(CaseNewCaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
        // The text is cast to Editable, which an EditText supplies; any other CharSequence makes
        // castParam throw, naming both methods in the message.
        fragment.onDescriptionChanged((Editable) Utils.castParam(p1, "onTextChanged", 0, "onDescriptionChanged", 0, Editable.class));
    }

    @Override
    public final void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }

    @Override
    public final void afterTextChanged(Editable p) {
    }
}
