/*
 * Forwards debounced clicks on a note's image preview strip to onImagePreviewClick of the holder
 * fixed at construction.
 */
package com.ixtadex.inspect4all.installed.main.fragment.caze.bratatra.adapter.viewholder;

import app.click.DebouncedClickListener;

public final class ImagePreviewClickListener extends DebouncedClickListener {
  public final CaseNoteViewHolder target;

  public ImagePreviewClickListener(CaseNoteViewHolder target) {
    this.target = target;
  }

  @Override
  public final void onDebouncedClick() {
    target.onImagePreviewClick();
  }
}
