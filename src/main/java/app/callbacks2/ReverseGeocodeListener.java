/*
 * Turns a location fix into a postal address and sends it to the draft editor's script callback.
 * The lookup lives in LocationState and is built on first use: the platform Geocoder when present,
 * otherwise a Retrofit client for a web geocoding API, which is itself cached there. The lookup
 * answers asynchronously through AddressCallback. An address with at least one address line is
 * serialized to JSON and evaluated as a script call. A failure, a null address, or one without
 * lines reports a geo error for the callback id.
 */
package app.callbacks2;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import app.address.AddressCallModel;
import address.AddressCallback;
import app.address.AddressLookup;
import app.address.ApiAddressLookup;
import app.address.LocationState;
import app.address.PlatformAddressLookup;

import com.ixtadex.inspect4all.editor.draft.DraftEditorFragment;

import app.geocode.GeocodeApi;

import app.keys.DraftKey;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.location.LocationCallback;

import script.ScriptBuilder;

public final class ReverseGeocodeListener implements LocationCallback {
    public final DraftEditorFragment fragment;
    public final String callbackId;

    public ReverseGeocodeListener(DraftEditorFragment draftEditorFragment, String str) {
        this.fragment = draftEditorFragment;
        this.callbackId = str;
    }

    @Override // location.LocationCallback
    public final void onLocation(Location location) {
        // When getContext() returns null, the error is reported at once, because the platform branch below
        // calls getApplicationContext on it.
        if (this.fragment.getContext() == null) {
            this.fragment.reportGeoError(this.callbackId);
            return;
        }
        // The lookup is a static shared by every listener, so the first caller's choice of lookup
        // stays in use for all later fixes.
        AddressLookup addressLookup = LocationState.listener;
        // The lookup is created once: the web geocoding API when no platform geocoder exists, else the platform one.
        if (addressLookup == null) {
            if (!Geocoder.isPresent()) {
                // The Retrofit service is built only if no earlier call created it, with Gson
                // converting the JSON responses. baseUrl must be set before build, or Retrofit
                // throws.
                if (LocationState.geocodeApi == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl("https://maps.googleapis.com");
                    GsonConverterFactory converterFactory = GsonConverterFactory.create();
                    builder.addConverterFactory(converterFactory);
                    LocationState.geocodeApi = builder.build().create(GeocodeApi.class);
                }
                LocationState.listener = new ApiAddressLookup(LocationState.geocodeApi);
            } else {
                // The application context is used rather than the fragment's, since the Geocoder
                // stays in a shared static after this fragment is gone.
                Context applicationContext = this.fragment.getContext().getApplicationContext();
                LocationState.listener = new PlatformAddressLookup(new Geocoder(applicationContext));
            }
            addressLookup = LocationState.listener;
        }
        addressLookup.lookup(location, new AddressCallback() { // from class: app.callbacks2.ReverseGeocodeListener.1
            @Override // address.AddressCallback
            public final void onFailure() {
                ReverseGeocodeListener reverseGeocodeListener = ReverseGeocodeListener.this;
                DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                reverseGeocodeListener.fragment.reportGeoError(reverseGeocodeListener.callbackId);
            }

            @Override // address.AddressCallback
            public final void onAddress(Address address) {
                if (address == null) {
                    ReverseGeocodeListener reverseGeocodeListener = ReverseGeocodeListener.this;
                    DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                    reverseGeocodeListener.fragment.reportGeoError(reverseGeocodeListener.callbackId);
                } else if (address.getMaxAddressLineIndex() >= 0) {
                    // Only street, house number, postal code, locality and country name are sent.
                    // Any of them may be null, and Gson leaves null fields out of the JSON by
                    // default.
                    String json = new com.google.gson.Gson().toJson(new AddressCallModel(address.getThoroughfare(), address.getSubThoroughfare(), address.getPostalCode(), address.getLocality(), address.getCountryName()));
                    ReverseGeocodeListener geocodeListener = ReverseGeocodeListener.this;
                    DraftEditorFragment draftEditorFragment = geocodeListener.fragment;
                    String call = ScriptBuilder.buildCall(geocodeListener.callbackId, json, false);
                    DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                    draftEditorFragment.evaluateJs(call);
                } else {
                    ReverseGeocodeListener errorListener = ReverseGeocodeListener.this;
                    DraftKey draftKey = DraftEditorFragment.DRAFT_KEY;
                    errorListener.fragment.reportGeoError(errorListener.callbackId);
                }
            }
        });
    }
}
