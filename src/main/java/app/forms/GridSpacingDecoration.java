/*
 * Gives every grid item the same grid_spacing inset on all four sides, replacing whatever the base
 * call set, so neighbouring items sit two spacings apart while the outer edge gets one.
 */
package app.forms;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.inspect4all.R;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public GridSpacingDecoration(Context context) {
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        int i = this.spacing;
        rect.set(i, i, i, i);
    }
}
