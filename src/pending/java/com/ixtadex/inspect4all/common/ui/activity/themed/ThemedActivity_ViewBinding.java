package com.ixtadex.inspect4all.common.ui.activity.themed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.inspect4all.R;

import app.click.c_2;

public class ThemedActivity_ViewBinding implements Unbinder {
    public ThemedActivity_ViewBinding(ThemedActivity themedActivity, View view) {
        // Fills the two fields that setupDrawer and setupTabBar dereference, so it must run before
        // them.
        themedActivity.toolbar = c_2.b(c_2.c(view, R.id.themed_toolbar, "field 'toolbar'"), R.id.themed_toolbar, "field 'toolbar'", Toolbar.class);

        themedActivity.tabBar = c_2.b(c_2.c(view, R.id.themed_tab_bar, "field 'tabBar'"), R.id.themed_tab_bar, "field 'tabBar'", TabLayout.class);
    }
}
