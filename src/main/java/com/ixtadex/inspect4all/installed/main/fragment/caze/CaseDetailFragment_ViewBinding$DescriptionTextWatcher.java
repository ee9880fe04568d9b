/*
 * Reports each edit of its text field to onDescriptionChanged on the held fragment. The before and
 * after callbacks are empty, so only the mid-change event reaches the fragment.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.text.Editable;
import android.text.TextWatcher;

import butterknife.internal.Utils;

public final class CaseDetailFragment_ViewBinding$DescriptionTextWatcher implements TextWatcher {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$DescriptionTextWatcher(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The start, before and count values are dropped, so the fragment only gets the whole current
    // text. castParam throws IllegalStateException, naming both methods, if that text is not an
    // Editable.
    fragment.onDescriptionChanged((Editable) Utils.castParam(s, "onTextChanged", 0, "onDescriptionChanged", 0, Editable.class));
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
