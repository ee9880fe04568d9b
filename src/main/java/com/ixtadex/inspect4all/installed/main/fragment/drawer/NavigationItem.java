/*
 * Defines a drawer row made of an indicator, a text and an icon. The constructor inflates the row
 * layout into this view, looks up the three views, and outside the layout editor colours them
 * through applyTheme from the shared scheme. Callers then set the text and icon, and toggle the
 * indicator to mark the selected row.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtadex.inspect4all.R;

import app.account.ColorScheme;
import app.account.Configuration2;

public class NavigationItem extends LinearLayout {
  public NavigationItem rootView;
  public TextView indicator;
  public TextView text;
  public ImageView icon;

  public NavigationItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    rootView = (NavigationItem) inflate(getContext(), R.layout.main_drawer_toolbar_drawer_navitem, this);

    indicator = (TextView)rootView.findViewById(R.id.navitem_indicator);
    text = (TextView)rootView.findViewById(R.id.navitem_text);
    icon = (ImageView)rootView.findViewById(R.id.navitem_icon);
    LinearLayout iconWrapper = (LinearLayout)rootView.findViewById(R.id.navitem_icon_wrapper);
    if (!isInEditMode()) {
      // applyTheme runs from this constructor, so an override such as RegisterNavigationItem's
      // executes before the subclass constructor body and may rely only on its argument and shared
      // state.
      applyTheme(rootView);
    }
  }

  public void applyTheme(View v) {
    ColorScheme colors = Configuration2.INSTANCE.colors;
    indicator.setBackgroundColor(colors.secondaryColor);
    v.findViewById(R.id.navitem_background).setBackgroundColor(colors.primaryColor);
    v.findViewById(R.id.navitem_background_icon).setBackgroundColor(colors.primaryLightColor);
    // translucent white
    v.findViewById(R.id.navitem_divider).setBackgroundColor(436207615);
  }

  public void setIcon(int drawableId) {
    icon.setImageResource(drawableId);
  }

  public void setIcon(Bitmap icon) {
    // A transparent colour filter in SRC_ATOP mode leaves the bitmap's own colours unchanged.
    this.icon.setColorFilter(Color.TRANSPARENT);
    this.icon.setImageBitmap(icon);
  }

  public Drawable getDrawable() {
    return icon.getDrawable();
  }

  public void setSelectedState(Boolean state) {
    // GONE, unlike INVISIBLE, frees the indicator's space; a null state throws when it is unboxed.
    indicator.setVisibility(state ? View.VISIBLE : View.GONE);
  }

  public void setText(CharSequence text) {
    this.text.setText(text);
  }
}
