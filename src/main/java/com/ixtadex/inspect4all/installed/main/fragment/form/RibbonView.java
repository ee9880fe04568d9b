/*
 * Draws a diagonal band with an icon and the read-only label across a square view. onMeasure sizes
 * the text, builds the band path and places the icon. onDraw then rotates the canvas by -45
 * degrees about the centre and paints the band, icon and text, so drawing needs a measure pass
 * first. Colours come from resources at first and from the shared colour scheme by the end of the
 * constructor.
 */
package com.ixtadex.inspect4all.installed.main.fragment.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v3.model.endpoint.EndpointDetailsModel;

import app.storage.FileStorage;
import app.storage.JsonFileStorage;
import app.account.ColorScheme;
import app.account.Configuration2;

import com.google.gson.Gson;

public class RibbonView extends View {

    public int fillColor = getResources().getColor(R.color.colorBlue);
    public int textColor = getResources().getColor(R.color.colorWhite);
    public Paint fillPaint;
    public Paint textPaint;
    public Path path;
    /**
     * The leading space is measured with the text, so it widens textWidth and leaves a gap between
     * label and icon.
     */
    public String text = " " + getContext().getString(R.string.view_main_form_readonly);

    public float textHeight = 12, textWidth = 12;
    public float bandHeight = 10;

    public Drawable icon;
    public PorterDuffColorFilter colorFilter;
    public Rect iconBounds;


    public RibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(fillColor);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(15);

        // The filter starts with the resource white read at field init and is rebuilt once the
        // scheme's whiteColor is set later in this constructor.
        this.colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);

        FileStorage fileStorage = new JsonFileStorage(getContext());
        EndpointDetailsModel endpoint = null;

        if (fileStorage.exists("endpoint")) {
            String json = fileStorage.readTextByName("endpoint");
            endpoint = new Gson().fromJson(json, EndpointDetailsModel.class);
        }

        // As in the drawer header, a missing "endpoint" file keeps the default icon.
        if (endpoint != null && endpoint.getBranding().equals("incontrol")) {
            icon = getResources().getDrawable(R.drawable.incontrol_icon);
        }
        else{
            icon = getResources().getDrawable(R.drawable.inspect4all_icon);
        }

        ColorScheme colors = Configuration2.INSTANCE.getColors(getContext());
        fillColor = colors.blueColor;
        textColor = colors.whiteColor;
        fillPaint.setColor(fillColor);
        textPaint.setColor(textColor);
        colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    @Override public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // path and iconBounds are built only in onMeasure, so a draw before any measure pass is
        // rejected here.
        if (path == null) {
            throw new RuntimeException("No path for ribbon");
        }
        canvas.save();
        canvas.rotate(-45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);

        canvas.drawPath(path, fillPaint);
        icon.setColorFilter(colorFilter);
        icon.setBounds(iconBounds);
        icon.draw(canvas);

        // The icon and text are centred as one block, so x starts the text just right of the icon;
        // y puts the baseline half the spare band height above the band's bottom edge. With a 200
        // by 200 view, textWidth 120 and textHeight 20: x = (200-120-50)/2+50 = 65 and y =
        // 100-(50-20)/2 = 85.
        canvas.drawText(text, (getMeasuredWidth() - textWidth - bandHeight) / 2 + bandHeight, getMeasuredHeight() / 2 - (bandHeight - textHeight) / 2, textPaint);

        canvas.restore();
    }

    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions use the width spec, so the view comes out square whatever height it is
        // offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // Scale the text so that it spans 60% of the view width
        float desiredSize = getMeasuredWidth() * .6f;
        float textSizeUnit = 48.0f;
        textPaint.setTextSize(textSizeUnit);
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        // Text width grows in step with text size, so measuring at 48 and scaling gives the
        // fitting size. For example, width 200 wants 120, and a 240-wide measure at size 48 yields
        // size 24.
        textPaint.setTextSize((desiredSize * textSizeUnit) / bounds.width());
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        textHeight = bounds.height();
        textWidth = bounds.width();

        Path path = new Path();
        float w = getMeasuredWidth(), h = getMeasuredHeight();
        bandHeight = h * .25f;
        float clip = h / 2;
        // The band spans three view widths horizontally so it still covers the view after the
        // rotation; vertically it runs from a quarter of the height above the centre down to the
        // centre, which is 50 to 100 for height 200.
        path.addRect(-w, clip - bandHeight, 2 * w, clip, Path.Direction.CW);
        this.path = path;

        float leftSide = (getMeasuredWidth() - textWidth - bandHeight) / 2;
        // The icon is a square as wide as the band, inset 4 pixels on each side and placed left of
        // the text; with leftSide 15 and a band of 50 to 100 it is (19, 54, 61, 96).
        iconBounds = new Rect((int)leftSide + 4, (int)(clip - bandHeight) + 4, (int)(leftSide + bandHeight) - 4, (int)(clip - 4));
    }
}
