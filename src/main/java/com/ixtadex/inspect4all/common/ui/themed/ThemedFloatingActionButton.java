/*
 * FloatingActionButton that takes its background tint, ripple and icon color from the ColorScheme
 * that Configuration2 returns for the context. The constructor applies this once through
 * applyTheme, which can be called again to repaint.
 */
package com.ixtadex.inspect4all.common.ui.themed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.account.ColorScheme;
import app.account.Configuration2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * FloatingActionButton styled with the currently selected color profile.
 */
public class ThemedFloatingActionButton extends FloatingActionButton {

	public ThemedFloatingActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTheme(context);
	}

	public final void applyTheme(Context context) {
		ColorScheme s = Configuration2.instance.getColors(context);
		// valueOf gives one color for every state, so pressed or disabled buttons keep the same
		// tint.
		setBackgroundTintList(ColorStateList.valueOf(s.secondaryColor));
		setRippleColor(s.secondaryLightColor);
		// The image drawable is wrapped, tinted white with SRC_ATOP, which keeps its shape and
		// replaces its colors, and then set as the view's background.
		Drawable d = DrawableCompat.wrap(getDrawable());
		d.setColorFilter(s.whiteColor, PorterDuff.Mode.SRC_ATOP);
		setBackground(d);
	}
}
