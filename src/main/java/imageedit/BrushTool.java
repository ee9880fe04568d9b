/*
 * Freehand brush layer that paints touch strokes into a view-sized ARGB bitmap and later draws
 * that bitmap onto a target image. On touch down it records the start point. Each move draws a
 * segment from the previous point plus a round cap, and touch up notifies the listener. drawTo
 * scales the view-sized strokes to the target's dimensions.
 */
package imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

public final class BrushTool extends PaintTool
{
  public Bitmap bitmap;
  public int lastX;
  public int lastY;

  public BrushTool(Context context)
  {
    super(context);
    color = Color.GREEN;
    size = 10;
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
  }

  @Override public final void clear()
  {
    if (bitmap != null)
    {
      bitmap.eraseColor(Color.TRANSPARENT);
    }
  }

  @Override public final void drawTo(Bitmap bitmap)
  {
    if (this.bitmap != null)
    {
      Canvas canvas = new Canvas(bitmap);
      // Scales view coordinates to the target; e.g. a 500x400 view drawn onto a 1000x800 bitmap
      // uses factors 2 and 2.
      canvas.scale((float)bitmap.getWidth() / (float)getWidth(), (float)bitmap.getHeight() / (float)getHeight());
      paint.setStyle(Paint.Style.FILL);
      canvas.drawBitmap(this.bitmap, 0, 0, paint);
    }
  }

  @Override public final boolean handleTouch(MotionEvent event)
  {
    boolean result = false;
    if ((event.getAction() == MotionEvent.ACTION_DOWN))
    {
      result = true;
      int currentX = (int)event.getX();
      int currentY = (int)event.getY();
      lastX = currentX;
      lastY = currentY;
    }

    if (event.getAction() == MotionEvent.ACTION_MOVE)
    {
      result = true;
      int currentX = (int)event.getX();
      int currentY = (int)event.getY();

      if (bitmap != null)
      {
        Canvas canvas = new Canvas(bitmap);
        // A fresh paint for each segment leaves the shared paint field, used by onDraw and drawTo,
        // unchanged.
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(size);
        canvas.drawLine(lastX, lastY, currentX, currentY, paint);

        paint.setStrokeWidth(1);
        // The circle at the new point rounds the joint between segments; its radius is size/2, so
        // size 10 gives radius 5.
        canvas.drawCircle(currentX, currentY, size / 2, paint);
      }
      // Advancing the last point makes the next move continue from here.
      lastX = currentX;
      lastY = currentY;

      invalidate();
    }

    // Handle stop drawing
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      result = true;
      notifyListener();
    }

    return result;
  }

  @Override public final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    if (bitmap != null)
    {
      canvas.drawBitmap(bitmap, 0, 0, paint);
    }
  }

  @Override public final void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
  {
    super.onSizeChanged(xNew, yNew, xOld, yOld);
    // A new bitmap is allocated on every size change, so earlier strokes are dropped.
    bitmap = Bitmap.createBitmap(xNew, yNew, Bitmap.Config.ARGB_8888);
  }
}
