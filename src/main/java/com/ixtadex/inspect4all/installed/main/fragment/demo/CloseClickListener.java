/*
 * Forwards a debounced click to the demo dialog's close method, which dismisses it; the dialog is
 * fixed at construction.
 */
package com.ixtadex.inspect4all.installed.main.fragment.demo;

import app.click.DebouncedClickListener;

public final class CloseClickListener extends DebouncedClickListener {
  public final RequestDemoFragment target;

  public CloseClickListener(RequestDemoFragment target) {
    this.target = target;
  }

  @Override
  public final void onDebouncedClick() {
    target.close();
  }
}
