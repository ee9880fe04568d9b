/*
 * Bitmap helpers for display and capture: scaling into a box with an optional rotation, masking to
 * a circle, rotating by right angles, and loading an image from a content uri with its EXIF
 * orientation applied. Each method returns either its input unchanged or a new bitmap, and none of
 * them recycles the input.
 */
package app.helper.endpoints;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import androidx.exifinterface.media.ExifInterface;

public final class BitmapUtils {
    public static final class Insets {
        public int left, top, right, bottom;

        public Insets(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    /**
     * Scales down, never up, keeping the aspect ratio: the width limit is applied first, then the
     * height limit. Example: 4000x3000 into 1000x1000 gives ratio 1.333, tw 1000 and th 750, so
     * both factors are 0.25. A bitmap that already fits is returned as is, so rotation only
     * happens together with scaling.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int width, int height, int rotation) {
        if(bitmap.getWidth() <= width && bitmap.getHeight() <= height) {
            return bitmap;
        } else {
            double w = (double)bitmap.getWidth();
            double h = (double)bitmap.getHeight();
            double ratio = w / h;
            double tw;
            double th;
            if(w > (double)width) {
                tw = (double)width;
                th = (double)width / ratio;
            } else {
                tw = w;
                th = h;
            }

            if(th > (double)height) {
                th = (double)height;
                tw = (double)height * ratio;
            }

            // Both factors always come out equal (width/w or height/h), so rotating before scaling
            // does not distort the image.
            double scaleX = tw / (double)bitmap.getWidth();
            double scaleY = th / (double)bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postRotate((float)rotation);
            matrix.postScale((float)scaleX, (float)scaleY);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
    }

    /**
     * Masks the drawable's bitmap to a centered circle whose radius is half the shorter side,
     * leaving the corners transparent; a drawable with no bitmap gives null. Example: 200x100
     * gives radius 50 centered at (100, 50).
     */
    public static Bitmap cropToCircle(BitmapDrawable bitmapDrawable) {
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Bitmap cropBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropBitmap);

        bitmapDrawable.setBounds(0, 0, width, height);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        int color = Color.WHITE;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        int radius = width / 2;
        int radius2 = height / 2;
        if (width >= height) radius = radius2;
        canvas.drawCircle(width / 2, height / 2, radius, paint);

        // SRC_ATOP draws the bitmap only over pixels the white circle already covers, so the
        // circle acts as the mask.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return cropBitmap;
    }

    /**
     * Only 90, 180 and 270 rotate; any other value, such as 0 or -90, leaves the matrix identity
     * and returns source itself.
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        Matrix matrix = new Matrix();
        switch (rotation) {
            case 90: {
                matrix.preRotate(90.0f);
                break;
            }
            case 180: {
                matrix.preRotate(180.0f);
                break;
            }
            case 270: {
                matrix.preRotate(270.0f);
                break;
            }
        }

        if (matrix.isIdentity()) {
            return source;
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
    }

    /**
     * Returns null if the first open or the decode fails, and the decoded bitmap without
     * orientation applied if the second open fails.
     */
    public static Bitmap loadOrientedBitmap(Context context, Uri uri) {
        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            Log.e("BitmapHelper","Unable to open input stream", e);
        }
        if (inputStream == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            Log.e("BitmapHelper","Unable to close input stream", e);
        }
        if (bitmap == null) {
            return null;
        }

        // Opened a second time because decodeStream has already consumed the first stream and
        // ExifInterface must read from the start.
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            Log.e("BitmapHelper","Unable to open input stream", e);
            inputStream = null;
        }
        if (inputStream == null) {
            return bitmap;
        }

        ExifInterface exif = null;
        try {
            exif = new ExifInterface(inputStream);
        } catch (IOException e) {
            Log.e("BitmapHelper","Unable to create exif interface", e);
        }

        int orientation = 1;
        try {
            // An EXIF block that could not be read counts as a missing tag.
            orientation = exif != null ? exif.getAttributeInt("Orientation", 1) : 1;
        } catch (NumberFormatException e) {
            // keep the default orientation
        }
        Matrix matrix = new Matrix();
        // Handles EXIF values 2 (mirror), 3 (180), 4 (flip), 6 (90) and 8 (270); 1, the transposed
        // values 5 and 7, and any other value leave the bitmap as decoded.
        switch (orientation) {
            case 2:
                matrix.preScale(-1, 1);
                break;
            case 3:
                matrix.preRotate(180.0f);
                break;
            case 4:
                matrix.preScale(1, -1);
                break;
            case 6:
                matrix.preRotate(90.0f);
                break;
            case 8:
                matrix.preRotate(270.0f);
                break;
        }
        if (!matrix.isIdentity()) {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        }

        try {
            inputStream.close();
        } catch (IOException e) {
            Log.e("BitmapHelper","Unable to close input stream", e);
        }

        return bitmap;
    }
}
