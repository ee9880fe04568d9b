package com.ixtadex.inspect4all.editor.draft.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.ixtadex.inspect4all.R;

import app.ui.fragment.ExtendedFragment;

import shared.Function2;

import java.util.Objects;

import handles.ThumbBarAdapter;

import maps.Api;
import maps.AuthState;
import maps.ImagePickerClickListener;
import maps.MapCallback;
import maps.MapLifecycleDelegate;
import maps.MapViewCallback;
import maps.OnMapReadyCallback;

import markers.ConditionalEventParcel;
import markers.Marker;

import remote.CameraUpdate;
import remote.MapCallbackHolder;

import delegates.CameraUpdateFactoryDelegate;
import delegates.MapStateRemote;

import camera.CameraUpdateFactory;

import checks.Preconditions;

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

    public Api googleMap;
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
        // Registers this fragment for the map-ready callback, directly if the map delegate already exists
        Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        // When the holder exists the map is already created and the callback goes straight to it.
        // Otherwise this fragment is queued in listeners.
        MapLifecycleDelegate localDelegate = mapFragment.l0;
        MapCallbackHolder iMapViewDelegate = localDelegate.holder;
        if (iMapViewDelegate != null) {
            AuthState authState = (AuthState) iMapViewDelegate;
            try {
                authState.remote.setOnMapReady(new ImagePickerClickListener(this));
            } catch (RemoteException e) {
                // RemoteException is wrapped in the unchecked RuntimeRemoteException here and
                // below, so no caller has to declare it.
                throw new RuntimeRemoteException(e);
            }
        } else {
            localDelegate.listeners.add(this);
        }
    }

    @OnClick(R.id.map_select_button)
    public void selectLocation() {
        LatLng location = null;
        try {
            // marker is assigned only in onMapReady and stays null if addMarker returned null, so
            // this needs the map to be ready first.
            location = marker.delegate.getPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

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
    public void onMapReady(Api map) {
        googleMap = map;

        Function2 helper;
        try {
            // helper is created once and cached on the map, so later calls reuse it.
            if (map.helper == null) {
                map.helper = new Function2(map.delegate.getContextWrapper(), 7);
            }
            helper = map.helper;
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        // create runs before resume, following lifecycle order.
        try {
            ((MapStateRemote) helper.remote).create();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            ((MapStateRemote) helper.remote).resume();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
        try {
            googleMap.delegate.startMap();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }

        ConditionalEventParcel markerOptions = new ConditionalEventParcel();
        LatLng latLngS = this.latLng;
        // latLng is assigned in onViewCreated before this callback is registered, so this branch
        // is only a guard.
        if (latLngS == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        } else {
            markerOptions.position = latLngS;
            markerOptions.title = getString(R.string.view_map_action_me);
            markerOptions.draggable = false;

            try {
                ThumbBarAdapter markerHandle = googleMap.delegate.addMarker(markerOptions);
                // A null handle leaves marker null, and selectLocation then cannot read a
                // position.
                marker = markerHandle != null ? new Marker(markerHandle) : null;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

            CameraUpdate a1;
            Preconditions.checkNotNull(this.latLng, "latLng must not be null");
            try {

                CameraUpdateFactoryDelegate factory = CameraUpdateFactory.delegate;
                // Fails when the static CameraUpdateFactory delegate has not been initialised.
                Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                
                a1 = factory.newLatLng(this.latLng);
                Objects.requireNonNull(a1, "null reference");
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

            try {
                googleMap.delegate.moveCamera(a1);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

            CallbackDispatcher dispatcherContextWrapper = new CallbackDispatcher(this, 6);
            try {
                googleMap.delegate.setOnMapLoaded(new MapCallback(dispatcherContextWrapper));
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }

            try {
                googleMap.delegate.setOnMarkerClick(new MapViewCallback());
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }
    }
}
