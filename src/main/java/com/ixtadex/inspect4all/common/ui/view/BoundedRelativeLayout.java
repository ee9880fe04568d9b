/*
 * RelativeLayout that, when both ratio attributes are non-zero, measures to a fixed aspect ratio.
 * Width comes from the parent's spec and is capped by maxWidth when that is positive. Height
 * follows from the ratio, and both are passed on as EXACTLY specs.
 */
package com.ixtadex.inspect4all.common.ui.view;

import com.ixtadex.inspect4all.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BoundedRelativeLayout extends RelativeLayout {

	public float heightRatio;
	public float widthRatio;
	public int maxWidth;

	public BoundedRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor, or without attributes, the ratios stay 0, so onMeasure falls back
		// to default measuring.
		if (!isInEditMode() && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedRelativeLayout);
			widthRatio = a.getFloat(R.styleable.BoundedRelativeLayout_widthRatio, 0);
			heightRatio = a.getFloat(R.styleable.BoundedRelativeLayout_heightRatio, 0);
			maxWidth = a.getDimensionPixelOffset(R.styleable.BoundedRelativeLayout_maxWidth, 0);
			a.getDimensionPixelOffset(R.styleable.BoundedRelativeLayout_maxHeight, 0);
			a.recycle();
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// apply custom transformation, if ratio is specified
		if (widthRatio != 0 && heightRatio != 0) {
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// A maxWidth of 0, the default when the attribute is missing, means no cap.
			if (maxWidth > 0) {
				width = Math.min(width, maxWidth);
			}
			// Example: widthRatio 16, heightRatio 9, a spec size of 1080 and maxWidth 800 give a
			// width of 800 and a height of 9/16 × 800 = 450. The int cast truncates any fraction.
			int height = (int) ((float) heightRatio / widthRatio * width);
			widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			// default (framework) measuring
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
