/*
 * Pixelation tool in which the user drags a rectangle over the view. On release the area is split
 * into square cells, and each cell is filled with the colour sampled at its centre from the source
 * image. The source comes from setBitmap and is scaled to the view size. Results go into a
 * view-sized overlay, which onDraw shows and drawTo composites onto a target scaled to that
 * target's size. During a drag onDraw also outlines the selection in red.
 */
package imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

public final class PixelateTool extends PaintTool
{
  /**
   * Source image set through setBitmap; it must be set before a touch ends, because the release
   * step scales it.
   */
  public Bitmap bitmap;
  /**
   * View-sized overlay holding the pixelated cells; onSizeChanged creates it and clear erases it.
   */
  public Bitmap pixelBitmap;
  public int startX;
  public int startY;
  public int currentX;
  public int currentY;

  public PixelateTool(Context context)
  {
    super(context);
    size = 30;
  }

  public Bitmap getBitmap()
  {
    return bitmap;
  }

  public void setBitmap(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  @Override public final void clear()
  {
    if (pixelBitmap != null)
    {
      pixelBitmap.eraseColor(Color.TRANSPARENT);
    }
  }

  @Override public final void drawTo(Bitmap bitmap)
  {
    if (pixelBitmap != null)
    {
      Canvas canvas = new Canvas(bitmap);
      canvas.scale((float)bitmap.getWidth() / (float)getWidth(), (float)bitmap.getHeight() / (float)getHeight());
      paint.setStyle(Paint.Style.FILL);
      canvas.drawBitmap(pixelBitmap, 0, 0, paint);
    }
  }

  @Override public final boolean handleTouch(MotionEvent event)
  {
    boolean result = false;
    if ((event.getAction() == MotionEvent.ACTION_DOWN))
    {
      result = true;
      currentX = (int)event.getX();
      currentY = (int)event.getY();
      startX = currentX;
      startY = currentY;
    }

    if (event.getAction() == MotionEvent.ACTION_MOVE)
    {
      result = true;
      currentX = (int)event.getX();
      currentY = (int)event.getY();
      invalidate();
    }

    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      result = true;
      // Scaling the source to the view size lets touch coordinates index its pixels directly.
      final Bitmap diffBitmap = Bitmap.createScaledBitmap(bitmap, getWidth(), getHeight(), true);

      // Min and max turn a drag in any direction into the rectangle's low and high corners.
      int lowX = Math.min(startX, currentX);
      int highX = Math.max(startX, currentX);

      int lowY = Math.min(startY, currentY);
      int highY = Math.max(startY, currentY);
      // o2 is half the cell size; with size 30 it is 15, so cell centres start 15 pixels in and
      // step by 30.
      int o2 = size / 2;
      // Fill each cell of the selection with the colour of its centre pixel
      for (int mx1 = lowX + o2; mx1 <= highX; mx1 += size)
      {
        for (int my1 = lowY + o2; my1 <= highY; my1 += size)
        {
          // A centre outside the scaled source keeps colour 0, which writes fully transparent
          // pixels.
          int color = 0;

          if (mx1 >= 0 && mx1 < diffBitmap.getWidth())
          {
            if (my1 >= 0 && my1 < diffBitmap.getHeight())
            {
              color = diffBitmap.getPixel(mx1, my1);
            }
          }

          // Each cell spans its centre plus or minus o2; e.g. x from 100 to 170 with size 30 gives
          // centres 115 and 145, filling columns 100 to 130 and 130 to 160, and the shared column
          // takes the later colour.
          for (int mx2 = mx1 - o2; mx2 <= mx1 + o2; mx2++)
          {
            for (int my2 = my1 - o2; my2 <= my1 + o2; my2++)
            {
              // Writes stop at the selection's high edges and at the overlay bounds, so cells
              // never extend past the right or bottom edge of the drag rectangle.
              if (mx2 <= highX && my2 <= highY)
              {
                if (mx2 >= 0 && mx2 < pixelBitmap.getWidth())
                {
                  if (my2 >= 0 && my2 < pixelBitmap.getHeight())
                  {
                    pixelBitmap.setPixel(mx2, my2, color);
                  }
                }
              }
            }
          }
        }
      }

      // Resets the selection start and currentX before the listener is notified.
      startX = currentX = startY = 0;
      super.notifyListener();
    }

    return result;
  }

  @Override public final void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (pixelBitmap != null)
    {
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(Color.WHITE);
      canvas.drawBitmap(pixelBitmap, 0, 0, paint);
    }

    int lowX = Math.min(startX, currentX);
    int highX = Math.max(startX, currentX);

    int lowY = Math.min(startY, currentY);
    int highY = Math.max(startY, currentY);

    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(Color.RED);
    paint.setStrokeWidth(3);
    canvas.drawRect(lowX, lowY, highX, highY, paint);

    paint.setStyle(Paint.Style.FILL);
    // Translucent red fill over the selection; setAlpha(255) afterwards leaves the shared paint
    // opaque for the next draw.
    paint.setColor(0x33FF0000);
    canvas.drawRect(lowX, lowY, highX, highY, paint);
    paint.setAlpha(255);
  }

  @Override public final void onSizeChanged(int xNew, int yNew, int xOld, int yOld)
  {
    super.onSizeChanged(xNew, yNew, xOld, yOld);
    // A new overlay is allocated on each size change, so earlier pixelation is dropped.
    pixelBitmap = Bitmap.createBitmap(xNew, yNew, Bitmap.Config.ARGB_8888);
    Log.d("Test", String.format("Blur: %d, %d, %d, %d", xNew, yNew, xOld, yOld));
  }
}
