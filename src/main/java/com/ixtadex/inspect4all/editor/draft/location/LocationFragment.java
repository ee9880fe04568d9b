package com.ixtadex.inspect4all.editor.draft.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixtadex.inspect4all.R;

import app.ui.fragment.ExtendedFragment;

import java.util.Objects;

import app.dispatch.CallbackDispatcher;

import app.account.ColorScheme;
import app.account.Configuration2;
import app.helper.endpoints.ViewTintHelper;

/**
 * Shows a map with a marker at the passed coordinates. When select is tapped, the marker position
 * goes back to LocationActivity as the activity result.
 */
public class LocationFragment extends ExtendedFragment implements OnMapReadyCallback {
    public static final int DEFAULT_VALUE = 0;

    public interface LocationListener {
    }

    public LocationListener listener;

    public LatLng latLng;

    @BindView(R.id.map_select_button) public Button select;

    public GoogleMap googleMap;
    public Marker marker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        ColorScheme scheme = Configuration2.instance.colors;

        ViewTintHelper.tintBackground(select, scheme.secondaryColor);
        select.setTextColor(scheme.whiteColor);

        Bundle args = getArguments();
        // Missing keys read as 0.0. So absent coordinates and an exact 0,0 both fall back to the
        // default position, which means 0,0 itself can never be shown.
        double lat = args.getDouble("latitude");
        double lng = args.getDouble("longitude");
        // Without passed coordinates the map starts at a fixed default position
        if(0 == lat && 0 == lng) {
            latLng = new LatLng(52.3676, 4.9041);
        }
        else {
            latLng = new LatLng(lat, lng);
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_main);
        // Registers this fragment for the map-ready callback. The map fragment calls back at once
        // when its map already exists, otherwise once the map is created.
        mapFragment.getMapAsync(this);
    }

    @OnClick(R.id.map_select_button)
    public void selectLocation() {
        LatLng location = null;
        // marker is assigned only in onMapReady and stays null if addMarker returned null, so
        // this needs the map to be ready first.
        if(null == marker) {
            return;
        }
        location = marker.getPosition();

        // Returns the marker position to the hosting activity as its result
        if(null != listener) {
            double latitude = location.latitude;
            double longitude = location.longitude;
            // The listener must be a LocationActivity, since the cast throws for any other
            // implementation.
            Activity activity = (LocationActivity) listener;
            Intent intent = new Intent();
            // Uses the same latitude and longitude keys that the fragment reads from its
            // arguments.
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if(null != callback) {
            callback.onError(getContext().getString(R.string.view_map_title));
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // The UI settings are created once and cached on the map, so later calls reuse them.
        UiSettings helper = map.getUiSettings();

        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLngS = this.latLng;
        // latLng is assigned in onViewCreated before this callback is registered, so this branch
        // is only a guard.
        if (latLngS == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        } else {
            markerOptions.position(latLngS);
            markerOptions.title(getString(R.string.view_map_action_me));
            markerOptions.draggable(false);

            // A null marker leaves marker null, and selectLocation then cannot read a position.
            marker = googleMap.addMarker(markerOptions);

            // Fails when the maps SDK has not been initialised.
            CameraUpdate a1 = CameraUpdateFactory.newLatLng(Objects.requireNonNull(this.latLng, "latLng must not be null"));

            googleMap.moveCamera(a1);

            CallbackDispatcher dispatcherContextWrapper = new CallbackDispatcher(this, 6);
            googleMap.setOnMapLoadedCallback(dispatcherContextWrapper);

            // Marker taps are consumed, so the map neither centres on the marker nor opens its
            // info window.
            googleMap.setOnMarkerClickListener(clicked -> true);
        }
    }
}
