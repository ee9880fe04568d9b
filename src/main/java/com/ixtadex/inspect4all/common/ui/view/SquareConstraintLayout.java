/*
 * ConstraintLayout kept square by measuring with the width spec in both dimensions.
 */
package com.ixtadex.inspect4all.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SquareConstraintLayout extends ConstraintLayout {

	public SquareConstraintLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// If the parent gives an exact width of 300 px, the height spec is also exactly 300 px.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
