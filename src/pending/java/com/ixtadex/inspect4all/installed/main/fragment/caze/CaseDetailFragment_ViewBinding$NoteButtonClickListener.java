package com.ixtadex.inspect4all.installed.main.fragment.caze;

import app.click.b_2;

/**
 * Attached to case_detail_notes_button. a() forwards to the fragment's onNoteButtonClicked.
 */
public final class CaseDetailFragment_ViewBinding$NoteButtonClickListener extends b_2 {
  public final CaseDetailFragment fragment;

  public CaseDetailFragment_ViewBinding$NoteButtonClickListener(CaseDetailFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void a() {
    fragment.onNoteButtonClicked();
  }
}
