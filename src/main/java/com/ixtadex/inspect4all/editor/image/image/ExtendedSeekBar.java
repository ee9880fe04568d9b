/*
 * Seek bar that forwards every progress change to an OnSeekListener and can map its progress
 * either to a hue or to an offset range. setRange stores the minimum and sets max to the span, and
 * the normalized getter and setter add or subtract that minimum. The color getter and setter treat
 * progress as a hue in degrees with full saturation and value.
 */
package com.ixtadex.inspect4all.editor.image.image;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import imageedit.OnSeekListener;

public class ExtendedSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    public OnSeekListener listener;
    public int minimum;

    public ExtendedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user and programmatic changes alike, because fromUser is not checked.
        if (listener != null)
            listener.onSeekChanged(this);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Progress 120 gives HSV (120, 1, 1), which is opaque pure green.
     */
    public int getProgressAsColor() {
        float[] hsv = new float[3];
        hsv[0] = getProgress();
        hsv[1] = 1;
        hsv[2] = 1;
        return Color.HSVToColor(hsv);
    }

    /**
     * The hue is truncated to an int; colors with no hue, such as grays, set progress to 0.
     */
    public void setProgressAsColor(int colorValue) {
        float[] hsv = {0, 0, 0};
        Color.colorToHSV(colorValue, hsv);
        setProgress((int)hsv[0]);
    }

    /**
     * After setRange(10, 50), max is 40, and a normalized value of 25 sets progress to 15.
     */
    public void setNormalizedProgress(int normalizedValue) {
        this.setProgress(normalizedValue - minimum);
    }

    public int getNormalizedProgress() {
        return getProgress() + minimum;
    }

    public void setRange(int min, int max) {
        minimum = min;
        this.setMax(max - min);
    }

    public void setExtendedSeekBarListener(OnSeekListener listener) {
        this.listener = listener;
    }
}
