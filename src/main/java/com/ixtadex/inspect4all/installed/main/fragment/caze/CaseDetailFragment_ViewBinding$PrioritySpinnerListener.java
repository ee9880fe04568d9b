/*
 * Forwards each item selection on its spinner to onPrioritySelected, passing only the position and
 * dropping the view and row id. When the spinner reports that nothing is selected, no fragment
 * method is called.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.AdapterView;

public final class CaseDetailFragment_ViewBinding$PrioritySpinnerListener implements AdapterView.OnItemSelectedListener {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$PrioritySpinnerListener(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    fragment.onPrioritySelected(position);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
