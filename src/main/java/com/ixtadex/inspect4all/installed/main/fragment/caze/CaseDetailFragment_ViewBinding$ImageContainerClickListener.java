/*
 * Turns a debounced click on its view into a call to onAddCaseImageClicked.
 * ImagePickerClickListener calls the same method, so both views reach one handler.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CaseDetailFragment_ViewBinding$ImageContainerClickListener extends DebouncingOnClickListener {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$ImageContainerClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onAddCaseImageClicked();
  }
}
