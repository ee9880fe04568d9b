/*
 * Image view that stands in for a progress indicator. startSpinning shows the sync icon and starts
 * the rotate animation, stopSpinning clears it, and scheduleHide makes the view invisible after
 * three seconds. The sync, check and cross icon ids are public fields set in the constructor.
 */
package com.ixtadex.inspect4all.common.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtadex.inspect4all.R;

/**
 * {@link androidx.appcompat.widget.AppCompatImageView} which behaves like a progress bar, plus allows
 * for contextual information such as success and failure.
 */
public class I4AProgressBar extends AppCompatImageView {
	
	public int syncIcon;
	public int checkIcon;
	public int crossIcon;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so the hide
	 * runs on that thread.
	 */
	public Handler handler = new Handler();
	public Runnable hideRunnable;

	public I4AProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		syncIcon = R.drawable.ic_synchronize;
		checkIcon = R.drawable.ic_checkmark;
		crossIcon = R.drawable.ic_cross_filled;
		setImageResource(syncIcon);
	}

	/**
	 * A pending hide is removed first, so repeated calls restart the three-second wait and only
	 * the latest one runs.
	 */
	public final void scheduleHide() {
		if (hideRunnable != null) {
			handler.removeCallbacks(hideRunnable);
		}
		hideRunnable = () -> setVisibility(View.INVISIBLE);
		handler.postDelayed(hideRunnable, 3_000);
	}

	public final void stopSpinning() {
		// clearAnimation leaves getAnimation() null, which lets a later startSpinning start the
		// rotation again.
		clearAnimation();
		setImageResource(syncIcon);
	}

	public final void startSpinning() {
		setImageResource(syncIcon);
		// The null check keeps a second call from restarting the rotation that is already running.
		if (getAnimation() == null) {
			startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
		}
	}
}
