/*
 * Button that paints its text and background tint from the ColorScheme that Configuration2 returns
 * for the context. The constructor calls applyTheme once; calling it again re-reads the scheme and
 * repaints.
 */
package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import app.account.ColorScheme;
import app.account.Configuration2;

/**
 * AppCompat Button styled with the currently selected color profile.
 */
public class ThemedButton extends AppCompatButton {

	public ThemedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme(context);
	}

	public final void applyTheme(Context context) {
		ColorScheme s = Configuration2.instance.getColors(context);
		setTextColor(s.whiteColor);

		// ColorStateList uses the first entry whose states all match the view, so the order of
		// these rows decides which color wins.
		int[][] states = new int[][]{
			new int[]{android.R.attr.state_enabled},
			new int[]{-android.R.attr.state_enabled},
			new int[]{android.R.attr.state_pressed},
			new int[]{-android.R.attr.state_pressed},
			new int[]{},
		};
		// Colors pair with the state rows by index. For example, a disabled button matches row two
		// and gets secondaryColor at alpha 128 of 255, roughly half transparent.
		int[] colors = new int[]{
			s.secondaryColor,
			ColorUtils.setAlphaComponent(s.secondaryColor, 128),
			s.secondaryLightColor,
			s.secondaryColor,
			s.secondaryColor,
		};
		ViewCompat.setBackgroundTintList(this, new ColorStateList(states, colors));
	}
}
