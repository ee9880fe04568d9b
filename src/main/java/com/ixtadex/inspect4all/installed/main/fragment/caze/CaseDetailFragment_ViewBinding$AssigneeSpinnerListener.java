/*
 * Forwards each item selection on its spinner to onAssigneeSelected, passing only the position and
 * dropping the view and row id. When the spinner reports that nothing is selected, no fragment
 * method is called.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze;

import android.view.View;
import android.widget.AdapterView;

public final class CaseDetailFragment_ViewBinding$AssigneeSpinnerListener implements AdapterView.OnItemSelectedListener {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$AssigneeSpinnerListener(CaseDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    fragment.onAssigneeSelected(position);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
