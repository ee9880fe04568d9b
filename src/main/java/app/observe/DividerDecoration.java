/*
 * Draws separators over a RecyclerView's rows. The line height is derived from the screen density
 * in the constructor. onDrawOver paints one filled rectangle at the bottom edge of each attached
 * child except the last, spanning the list's width inside its horizontal padding.
 */
package app.observe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel line of the given colour under every row but the last.
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();
    public final int height;

    public DividerDecoration(Context context, int color) {
        paint.setColor(color);
        // About one dp in pixels and never below 1; density 2.625 rounds to 3.
        height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        // count - 1 skips the last attached child, so zero or one child draws nothing.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            // onDrawOver runs after the children are drawn, so the line lies on top of whatever
            // sits below this edge.
            int top = child.getBottom();
            canvas.drawRect(left, top, right, top + height, paint);
        }
    }
}
