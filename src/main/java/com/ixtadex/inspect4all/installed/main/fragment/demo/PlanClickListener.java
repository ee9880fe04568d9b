/*
 * Forwards a debounced click to the demo dialog's openPlan method, which opens a fixed web link;
 * the dialog is fixed at construction.
 */
package com.ixtadex.inspect4all.installed.main.fragment.demo;

import app.click.DebouncedClickListener;

public final class PlanClickListener extends DebouncedClickListener {
  public final RequestDemoFragment target;

  public PlanClickListener(RequestDemoFragment target) {
    this.target = target;
  }

  @Override
  public final void onDebouncedClick() {
    target.openPlan();
  }
}
