/*
 * On each animation frame, reads the animator's value as a float and passes it to o on the object
 * in the behavior's field i, skipping the call while that field is null.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import y8.f_2;

public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // The cast requires the animator to produce Float values; any other type throws
        // ClassCastException.
        float value = (float) animator.getAnimatedValue();
        f_2 listener = behavior.i;
        if (listener != null) {
            listener.o(value);
        }
    }

    public SheetAnimationListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }
}
