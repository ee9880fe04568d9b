package com.ixtadex.inspect4all.installed.main.fragment.drawer;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.ixtadex.inspect4all.R;

import app.click.c_2;

public class NavigationHeaderItem_ViewBinding implements Unbinder {
  public NavigationHeaderItem_ViewBinding(NavigationHeaderItem target, View source) {
    target.icon = c_2.b(c_2.c(source, R.id.navheader_icon, "field 'icon'"), R.id.navheader_icon, "field 'icon'", ImageView.class);
    target.logo = c_2.b(c_2.c(source, R.id.navheader_logo, "field 'logo'"), R.id.navheader_logo, "field 'logo'", ImageView.class);
  }
}
