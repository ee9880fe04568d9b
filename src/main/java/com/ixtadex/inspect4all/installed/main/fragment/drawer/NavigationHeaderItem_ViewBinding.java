/*
 * Assigns the header's icon and logo fields by looking up their ids in the source view, which is
 * what ButterKnife.bind does for NavigationHeaderItem.
 */
package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class NavigationHeaderItem_ViewBinding implements Unbinder {
  /**
   * Keeps no reference to the view, so there is nothing to clear.
   */
  @Override
  public void unbind() {
  }

  public NavigationHeaderItem_ViewBinding(NavigationHeaderItem target, View source) {
    // findRequiredView fails if the id is absent, and castView fails if the view is not an
    // ImageView; the quoted string names the field in that error.
    target.icon = Utils.castView(Utils.findRequiredView(source, R.id.navheader_icon, "field 'icon'"), R.id.navheader_icon, "field 'icon'", ImageView.class);
    target.logo = Utils.castView(Utils.findRequiredView(source, R.id.navheader_logo, "field 'logo'"), R.id.navheader_logo, "field 'logo'", ImageView.class);
  }
}
