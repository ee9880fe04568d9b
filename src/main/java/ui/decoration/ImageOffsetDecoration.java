/*
 * Sets the spacing around items in a RecyclerView of images, treating a sole item and the first
 * and last items differently from the middle ones. leftOffset and rightOffset are the leading and
 * trailing gaps along the scroll axis. In vertical mode (orientation 0) they become the top and
 * bottom offsets, while the fixed offsets stay on the sides. applyFirstOffset and applyLastOffset
 * replace those gaps with values from other dimension resources. The change only shows in offsets
 * computed after the call.
 */
package ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.R;

public final class ImageOffsetDecoration extends RecyclerView.ItemDecoration {

    /**
     * Starts equal to fixedLeftOffset; applyFirstOffset can overwrite it.
     */
    public int leftOffset;
    /**
     * Starts equal to fixedRightOffset; applyLastOffset can overwrite it.
     */
    public int rightOffset;
    public final int fixedLeftOffset;
    public final int fixedRightOffset;
    public final int topOffset;
    public final int bottomOffset;
    /**
     * isVertical treats 0 as vertical and any other value as horizontal.
     */
    public int orientation = 0;
    public final Context context;

    public ImageOffsetDecoration(Context context) {
        this.context = context;
        this.leftOffset = this.getPixelSize(R.dimen.image_offset_left);
        this.rightOffset = this.getPixelSize(R.dimen.image_offset_right);
        this.fixedLeftOffset = this.getPixelSize(R.dimen.image_offset_left);
        this.topOffset = this.getPixelSize(R.dimen.image_offset_top);
        this.fixedRightOffset = this.getPixelSize(R.dimen.image_offset_right);
        this.bottomOffset = this.getPixelSize(R.dimen.image_offset_bottom);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
        // Is -1 when the view has no holder or its adapter position is unknown; rect then keeps
        // whatever the superclass call set.
        int position = viewHolder != null ? viewHolder.getAbsoluteAdapterPosition() : -1;
        if (position == -1) {
            return;
        } else {
            int itemCount = state.getItemCount();
            // A sole item gets both the leading and the trailing gap. Vertically the rect is
            // (fixedLeft, leftOffset, fixedRight, rightOffset); horizontally it is (leftOffset,
            // top, rightOffset, bottom).
            if (itemCount == 1) {
                Log.d("ImageOffsetDecoration", String.format("One: %d,%d,%d,%d", (Boolean) this.isVertical() ? this.fixedLeftOffset : this.leftOffset, (Boolean) this.isVertical() ? this.leftOffset : this.topOffset, (Boolean) this.isVertical() ? this.fixedRightOffset : this.rightOffset, (Boolean) this.isVertical() ? this.rightOffset : this.bottomOffset));
                rect.set((Boolean) this.isVertical() ? this.fixedLeftOffset : this.leftOffset, (Boolean) this.isVertical() ? this.leftOffset : this.topOffset, (Boolean) this.isVertical() ? this.fixedRightOffset : this.rightOffset, (Boolean) this.isVertical() ? this.rightOffset : this.bottomOffset);
            } else if (position == 0) {
                Log.d("ImageOffsetDecoration", String.format("First: %d,%d,%d,%d", (Boolean) this.isVertical() ? this.fixedLeftOffset : this.leftOffset, (Boolean) this.isVertical() ? this.leftOffset : this.topOffset, this.fixedRightOffset, this.bottomOffset));
                rect.set((Boolean) this.isVertical() ? this.fixedLeftOffset : this.leftOffset, (Boolean) this.isVertical() ? this.leftOffset : this.topOffset, this.fixedRightOffset, this.bottomOffset);
            } else if (position == itemCount - 1) {
                Log.d("ImageOffsetDecoration", String.format("Last: %d,%d,%d,%d", this.fixedLeftOffset, this.topOffset, (Boolean) this.isVertical() ? this.fixedRightOffset : this.rightOffset, (Boolean) this.isVertical() ? this.rightOffset : this.bottomOffset));
                rect.set(this.fixedLeftOffset, this.topOffset, (Boolean) this.isVertical() ? this.fixedRightOffset : this.rightOffset, (Boolean) this.isVertical() ? this.rightOffset : this.bottomOffset);
            } else {
                Log.d("ImageOffsetDecoration", String.format("Middle: %d,%d,%d,%d", this.fixedLeftOffset, this.topOffset, this.fixedRightOffset, this.bottomOffset));
                // Middle items take fixedLeftOffset on the left, so a value set by
                // applyFirstOffset does not apply here.
                rect.set(this.fixedLeftOffset, this.topOffset, this.fixedRightOffset, this.bottomOffset);
            }

        }
    }

    public final int getPixelSize(int dimenId) {
        // Converts a dimension resource to whole pixels via getDimensionPixelSize.
        return this.context.getApplicationContext().getResources().getDimensionPixelSize(dimenId);
    }

    public final boolean isVertical() {
        return this.orientation == 0;
    }

    /**
     * Only the sole item and the first item read leftOffset, so this changes nothing for the last
     * item.
     */
    public final void applyFirstOffset() {
        this.leftOffset = this.getPixelSize(R.dimen.image_offset_first);
    }

    /**
     * Only the sole item and the last item read rightOffset, so the first and middle items keep
     * fixedRightOffset.
     */
    public final void applyLastOffset() {
        this.rightOffset = this.getPixelSize(R.dimen.image_offset_last);
    }
}
