/*
 * Hides a FloatingActionButton while content scrolls with a positive scrollDirection and shows it
 * again on a negative one, as a CoordinatorLayout behavior.
 */
package com.ixtadex.inspect4all.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.fab.FabHider;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int type, int touchType) {
        // Only a value of exactly 2 accepts the nested scroll; for any other value onNestedScroll
        // is not delivered for that gesture.
        return type == 2;
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton fab, View target, int dxConsumed, int scrollDirection, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        // The visibility checks skip repeated calls: a scrollDirection of 12 hides a visible
        // button, -12 shows a hidden one, and 0 does nothing.
        if (scrollDirection > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.hide(new FabHider());
        } else if (scrollDirection < 0 && fab.getVisibility() != View.VISIBLE) {
            fab.show();
        }
    }
}
