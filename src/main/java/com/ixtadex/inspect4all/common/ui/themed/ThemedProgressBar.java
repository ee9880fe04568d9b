/*
 * ProgressBar whose indeterminate and progress drawables get the scheme's white color filter once,
 * in the constructor. A later change of scheme does not repaint it.
 */
package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import app.account.ColorScheme;
import app.account.Configuration2;

/**
 * ProgressBar styled with the currently selected color profile.
 */
public class ThemedProgressBar extends ProgressBar {

	public static final int DEFAULT_STYLE = 0;

	public ThemedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		ColorScheme s = Configuration2.instance.getColors(context);

		// Either drawable can be null depending on the style, so each one is checked before the
		// filter is set.
		Drawable indeterminate = getIndeterminateDrawable();
		if (indeterminate != null) {
			indeterminate.setColorFilter(s.whiteColor, PorterDuff.Mode.SRC_ATOP);
		}

		Drawable progress = getProgressDrawable();
		if (progress != null) {
			progress.setColorFilter(s.whiteColor, PorterDuff.Mode.SRC_ATOP);
		}
	}
}
