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

        // On recreation the saved fragment is restored by the system, so drawer setup and adding
        // the fragment are skipped; the restored fragment (a new instance) only gets its listener.
        if(null != savedInstanceState) {
            ((LocationFragment) getSupportFragmentManager().findFragmentById(R.id.themed_container)).listener = this;
            return;
        }

        setupDrawer();
        // The intent's latitude and longitude extras become the fragment's arguments.
        locationFragment.setArguments(getIntent().getExtras());
        locationFragment.listener = this;
        showFragment(locationFragment);
    }
}
