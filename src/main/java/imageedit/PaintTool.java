/*
 * Base view for editor tools that holds the shared color, size, type and paint. It routes touch
 * events to the subclass's handleTouch and tells an optional listener when a change is complete.
 * The color, size and type setters invalidate, so the view redraws with the new value.
 */
package imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public abstract class PaintTool extends View
{
  public int color;
  public int size;
  public int type;
  public Paint paint;
  public boolean touched = false;
  public OnChangeListener listener;

  public PaintTool(Context context)
  {
    super(context);
    paint = new Paint();
  }

  /**
   * Notify observers of change
   */
  public final void notifyListener()
  {
    // With no listener set, the notification is dropped.
    if (listener != null)
    {
      listener.onChanged(this);
    }
  }

  public abstract void clear();

  public abstract void drawTo(Bitmap bitmap);

  @Override public final boolean onTouchEvent(MotionEvent event)
  {
    boolean result = handleTouch(event);
    if (result)
    {
      // Set once any event is handled and not cleared by this class, so it records whether the
      // tool was ever used.
      touched = true;
    }
    return result;
  }

  public abstract boolean handleTouch(MotionEvent event);

  public int getColor()
  {
    return color;
  }

  public void setColor(int color)
  {
    this.color = color;
    invalidate();
  }

  public int getSize()
  {
    return size;
  }

  public void setSize(int size)
  {
    this.size = size;
    invalidate();
  }

  public int getType()
  {
    return type;
  }

  public void setType(int type)
  {
    this.type = type;
    invalidate();
  }

  public void setListener(OnChangeListener listener)
  {
    this.listener = listener;
  }
}
