package com.ixtadex.inspect4all.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.fab.FabHider;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public final boolean q(View target, int type) {
        return type == 2;
    }

    @Override
    public final void l(View target, int scrollDirection) {
        FloatingActionButton fab = (FloatingActionButton) target;
        // Positive directions act only on a visible button and negative directions only on a
        // non-visible one, so a zero direction does nothing.
        if (scrollDirection > 0 && fab.getVisibility() == View.VISIBLE) {
            fab.j(new FabHider(), true);
        } else if (scrollDirection < 0 && fab.getVisibility() != View.VISIBLE) {
            fab.p();
        }
    }
}
