/*
 * Draws a drawer row in the scheme's purple tones instead of the primary ones.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixtadex.inspect4all.R;

import app.account.ColorScheme;
import app.account.Configuration2;

public class RegisterNavigationItem extends NavigationItem {

  public RegisterNavigationItem(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public final void applyTheme(View v) {
    // The base call colours the indicator and divider first; the two backgrounds are then
    // overwritten, so purple wins.
    super.applyTheme(v);
    ColorScheme colors = Configuration2.INSTANCE.colors;
    v.findViewById(R.id.navitem_background).setBackgroundColor(colors.purpleDarkColor);
    v.findViewById(R.id.navitem_background_icon).setBackgroundColor(colors.purpleColor);
  }
}
