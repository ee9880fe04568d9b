package com.ixtadex.inspect4all.editor.draft.location;

import android.os.Bundle;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.ui.activity.themed.ThemedActivity;

public class LocationActivity extends ThemedActivity implements LocationFragment.LocationListener {
    public static final int DEFAULT_VALUE = 0;

    public final LocationFragment locationFragment = new LocationFragment();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.view_map_title));

        // On recreation the saved fragment is restored by the system, so drawer setup, listener
        // wiring and adding the fragment are all skipped.
        if(null != savedInstanceState) {
            return;
        }

        setupDrawer();
        // The intent's latitude and longitude extras become the fragment's arguments.
        locationFragment.setArguments(getIntent().getExtras());
        locationFragment.listener = this;
        showFragment(locationFragment);
    }
}
