/*
 * Straight-line layer that keeps a single segment from the touch-down point to the latest touch
 * point. onDraw previews it in view coordinates, and drawTo renders the same segment onto a target
 * bitmap scaled to that bitmap's size.
 */
package imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

public final class LineTool extends PaintTool
{
  public int startX;
  public int startY;
  public int endX;
  public int endY;

  public LineTool(Context context)
  {
    super(context);
    color = Color.GREEN;
    size = 2;
  }

  @Override public final void clear()
  {
    // There is no drawing buffer to erase; clearing only moves both end points to the origin.
    endX = 0;
    endY = 0;
    startX = 0;
    startY = 0;
  }

  @Override public final void drawTo(Bitmap bitmap)
  {
    Canvas canvas = new Canvas(bitmap);
    canvas.scale((float)bitmap.getWidth() / (float)getWidth(), (float)bitmap.getHeight() / (float)getHeight());
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(color);
    // Sizes below 1 are raised to 1, and the field keeps the raised value.
    if (size < 1) size = 1;
    paint.setStrokeWidth(size);
    canvas.drawLine(startX, startY, endX, endY, paint);
  }

  @Override public final boolean handleTouch(MotionEvent event)
  {
    boolean result = false;
    if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE))
    {
      result = true;
      // Down and move both update the end point, but only down also moves the start, so each new
      // touch replaces the previous line.
      endX = (int)event.getX();
      endY = (int)event.getY();

      // Initialisation
      if (event.getAction() == MotionEvent.ACTION_DOWN)
      {
        startX = (int)event.getX();
        startY = (int)event.getY();
      }

      this.invalidate();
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

    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(size);
    paint.setColor(color);

    canvas.drawLine(startX, startY, endX, endY, paint);
  }
}
