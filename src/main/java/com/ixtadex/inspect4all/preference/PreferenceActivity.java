/*
 * Shows the settings screen by placing a new SettingsFragment into the themed container under the
 * preference title.
 */
package com.ixtadex.inspect4all.preference;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

import settings.SettingsFragment;

public class PreferenceActivity extends ThemedActivity {
	@Override
	public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setThemedContentView();
        setTitleRes(R.string.view_preference_title);
        FragmentManager manager=getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction tx=manager.beginTransaction();
        // replace removes any fragment already in the container, and because no saved state is
        // checked, each onCreate installs a fresh SettingsFragment.
        tx.replace(R.id.themed_container,new SettingsFragment(),null);
		tx.commit();
    }
}
