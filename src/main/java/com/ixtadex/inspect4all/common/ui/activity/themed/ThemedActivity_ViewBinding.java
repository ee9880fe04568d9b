/*
 * ButterKnife finds this class by name when ThemedActivity binds, looks up the toolbar and tab bar
 * in the given view and assigns them to the activity's public fields.
 */
package com.ixtadex.inspect4all.common.ui.activity.themed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.ixtadex.inspect4all.R;

import butterknife.internal.Utils;

public class ThemedActivity_ViewBinding implements Unbinder {
    /**
     * Keeps no reference to the activity, so there is nothing to clear.
     */
    @Override
    public void unbind() {
    }

    public ThemedActivity_ViewBinding(ThemedActivity themedActivity, View view) {
        // A missing id or a view of the wrong type throws, with the quoted field name in the
        // message.
        themedActivity.toolbar = Utils.castView(Utils.findRequiredView(view, R.id.themed_toolbar, "field 'toolbar'"), R.id.themed_toolbar, "field 'toolbar'", Toolbar.class);

        themedActivity.tabBar = Utils.castView(Utils.findRequiredView(view, R.id.themed_tab_bar, "field 'tabBar'"), R.id.themed_tab_bar, "field 'tabBar'", TabLayout.class);
    }
}
