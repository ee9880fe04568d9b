/*
 * Turns a debounced click on its view into a call to selectDate on the held fragment.
 * DeadlineDateClickListener reaches the same method from a different view.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CaseDetailFragment_ViewBinding$AddDeadlineClickListener extends DebouncingOnClickListener {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$AddDeadlineClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.selectDate();
  }
}
