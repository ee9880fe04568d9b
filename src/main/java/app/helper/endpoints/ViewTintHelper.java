/*
 * Recolors a view's GradientDrawable background on a fresh copy, so views sharing that background
 * are not recolored.
 */
package app.helper.endpoints;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class ViewTintHelper {
    public static void tintBackground(View view, int color) {
        // A view with no background throws here, and a background that is not a GradientDrawable
        // throws ClassCastException below.
        Drawable.ConstantState constantState = view.getBackground().getConstantState();
        if (constantState != null) {
            GradientDrawable drawable = (GradientDrawable) constantState.newDrawable();
            drawable.mutate();
            drawable.setColor(color);
            view.setBackground(drawable);
        }
    }
}
