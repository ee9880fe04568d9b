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
        setTitleResource(R.string.view_preference_title);
        FragmentManager manager=getSupportFragmentManager();
        androidx.fragment.app.a_2 tx=new androidx.fragment.app.a_2(manager);
        // No existing fragment is looked up here; every onCreate creates a new SettingsFragment
        // for themed_container.
        tx.f(R.id.themed_container,new SettingsFragment(),null);
		tx.d();
    }
}
