package animator;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item animator whose added items grow from nothing to full size with the given interpolator
 * (an overshoot one lets the tiles bounce in); the other animations are the default ones.
 */
public final class OvershootItemAnimator extends DefaultItemAnimator {
    public final Interpolator interpolator;

    public OvershootItemAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        view.animate().cancel();
        view.setScaleX(0f);
        view.setScaleY(0f);
        dispatchAddStarting(holder);
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(getAddDuration())
                .setInterpolator(this.interpolator)
                .withEndAction(() -> {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    dispatchAddFinished(holder);
                })
                .start();
        return false;
    }
}
