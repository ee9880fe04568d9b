/*
 * Recolors the solid fill behind a view. The constructor checks by reflection that
 * GradientDrawable declares a nested class named GradientState, and throws a RuntimeException if
 * it does not. tint asks getGradientDrawable for a fresh GradientDrawable, recolors it and sets it
 * as the view's background, returning this so calls can be chained. When the background is a
 * StateListDrawable, the child for the view's current state is found through methods that
 * findMethod resolves by reflection.
 */
package app.colorize;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ViewColorizer {
  public View view;

  public ViewColorizer(View view) {
    this.view = view;

    // Verify that GradientState is loadable
    boolean gState = false;
    for(Class<?> clazz : GradientDrawable.class.getDeclaredClasses()) {
      if(clazz.getSimpleName().equals("GradientState")) {
        gState = true;
        break;
      }
    }
    if(!gState) {
      throw new RuntimeException("GradientState could not be found in current GradientDrawable implementation");
    }
  }

  public final ViewColorizer tint(final int newColor) {
    final GradientDrawable gd = getGradientDrawable();
    if (gd != null) {
      // The copy from newDrawable shares its constant state with the original, so mutate gives it
      // its own state before setColor; otherwise the new color could spread to other drawables
      // built from that state.
      gd.mutate();
      gd.setColor(newColor);
      view.setBackground(gd);
    }
    return this;
  }

  public final GradientDrawable getGradientDrawable() {
    // A new drawable is built from the background's constant state, so the background itself is
    // never changed in place; a background without a constant state yields null.
    final Drawable.ConstantState cs = view.getBackground().getConstantState();
    if(cs != null) {
      final Drawable d = cs.newDrawable();
      if(d instanceof GradientDrawable) {
        return (GradientDrawable)d;
      }
      if(d instanceof StateListDrawable) {
        // The view's current states, such as pressed or focused, pick which child of the state
        // list is live.
        final int[] stateSet = view.getDrawableState();
        final Method getStateDrawableIndexMethod = findMethod(StateListDrawable.class, "getStateDrawableIndex", int[].class);
        final Method getStateDrawableMethod = findMethod(StateListDrawable.class, "getStateDrawable", int.class);

        if(getStateDrawableIndexMethod == null || getStateDrawableMethod == null) {
          return null;
        }

        // Integer.MIN_VALUE stays as the index when the index lookup throws, and it is still
        // passed to getStateDrawable below.
        int currentIndex = Integer.MIN_VALUE;
        try {
          currentIndex = (Integer)getStateDrawableIndexMethod.invoke(d, stateSet);
        } catch (IllegalAccessException | InvocationTargetException e) {
          Log.e("Colorize", "Failed to find current drawable index", e);
        }

        try {
          final Object child = getStateDrawableMethod.invoke(d, currentIndex);
          if(child instanceof GradientDrawable) {
            return (GradientDrawable)child;
          }
        } catch (IllegalAccessException | InvocationTargetException e) {
          Log.e("Colorize", "Failed to find current drawable", e);
        }
      }
    }

    return null;
  }

  /**
   * getMethod only finds public methods, inherited ones included; if there is no match, the miss
   * is logged and null comes back, which callers must check.
   */
  public final Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
    Method result = null;
    try {
      result = clazz.getMethod(name, parameterTypes);
    } catch (NoSuchMethodException e) {
      Log.e("Colorize", "Unable to resolve method " + name, e);
    }
    return result;
  }
}
