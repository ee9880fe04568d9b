/*
 * Draws a radio button as a colored ring that gains a filled center when checked. The color comes
 * from the first attribute of the CustomRadioButton styleable, with black as the default, and is
 * also stored as the view's tag.
 */
package com.ixtadex.inspect4all.editor.image.image;

import com.ixtadex.inspect4all.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class CustomRadioButton extends RadioButton {
    public int color;
    public Paint paint;

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray styledAttributes = context.getTheme()
                .obtainStyledAttributes(attrs, R.styleable.CustomRadioButton, 0, 0);

        // Index 0 is the first attribute in R.styleable.CustomRadioButton.
        color = styledAttributes.getColor(0, Color.BLACK);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);

        setTag(color);
        styledAttributes.recycle();
    }

    /**
     * Replaces the standard drawing entirely, since super.onDraw is not called.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int viewHeight = canvas.getHeight();
        int viewWidth = canvas.getWidth();
        // The radius is half the smaller side; for a 100 by 80 canvas it is 40, giving a ring
        // radius of 26 and a checked fill radius of 19.
        int viewRadius = viewWidth / 2;

        if (viewWidth >= viewHeight) {
            viewRadius = viewHeight / 2;
        }

        // Padding and stroke widths are raw pixel values.
        int padding = 14;
        int radiusRing = viewRadius - padding;
        int outerRadius = radiusRing;
        int strokeWidth = 5;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        // The color is reapplied on every draw, so a setColor call shows on the next redraw.
        paint.setColor(color);

        canvas.drawCircle(viewWidth / 2, viewHeight / 2, outerRadius, paint);

        if (isChecked()) {
            int paddingChecked = 7;
            int radiusChecked = radiusRing - paddingChecked;

            // The fill shares the ring's paint; the style goes back to STROKE at the start of the
            // next draw.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radiusChecked, paint);
        }
    }

    public int getButtonColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
