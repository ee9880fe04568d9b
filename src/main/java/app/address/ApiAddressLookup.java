/*
 * Reverse-geocodes through the GeocodeApi Retrofit interface. lookup formats the coordinates,
 * enqueues one call and records it in both calls and pending, and the callback maps the response
 * status onto the AddressCallback. Each finished call removes itself from the list. cancel stops
 * whatever is still recorded, and a cancelled call reports neither an address nor a failure.
 */
package app.address;

import android.location.Address;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import address.AddressCallback;
import app.geocode.GeocodeApi;
import geocoding.GeocodeResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Looks addresses up with the Maps geocoding web API, for devices without a platform geocoder.
 * The app ships no API key, so the service refuses such requests and the lookup fails.
 */
public final class ApiAddressLookup implements AddressLookup {
    private static final String API_KEY = "";

    private final GeocodeApi api;
    private Call<GeocodeResponse> pending;
    private final List<Call<GeocodeResponse>> calls = new ArrayList<>();

    public ApiAddressLookup(GeocodeApi api) {
        this.api = api;
    }

    @Override
    public void lookup(Location location, AddressCallback callback) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale; %f prints six
        // decimals, so latitude 52.1 and longitude 4.3 become "52.100000,4.300000".
        String latlng = String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude());
        pending = api.geocode(latlng, API_KEY);
        calls.add(pending);
        pending.enqueue(new Callback<GeocodeResponse>() {
            @Override
            public void onResponse(Call<GeocodeResponse> call, Response<GeocodeResponse> response) {
                calls.remove(call);
                GeocodeResponse body = response.body();
                // ZERO_RESULTS is a valid answer with no address, so it is reported as a null
                // address; an HTTP error, a missing body or any other status counts as failure.
                if (!response.isSuccessful() || body == null || !"OK".equals(body.status)) {
                    if (body != null && "ZERO_RESULTS".equals(body.status)) {
                        callback.onAddress(null);
                    } else {
                        callback.onFailure();
                    }
                    return;
                }
                // Only the first result is used; an OK response with no results also yields null.
                callback.onAddress(body.results == null || body.results.isEmpty() ? null : toAddress(body.results.get(0)));
            }

            @Override
            public void onFailure(Call<GeocodeResponse> call, Throwable t) {
                calls.remove(call);
                // Cancelling a call makes Retrofit report it here; such calls stay silent, so a
                // paused screen gets no failure.
                if (!call.isCanceled()) {
                    callback.onFailure();
                }
            }
        });
    }

    static Address toAddress(GeocodeResponse.Result result) {
        Address address = new Address(Locale.getDefault());
        if (result.formattedAddress != null) {
            address.setAddressLine(0, result.formattedAddress);
        }
        List<GeocodeResponse.AddressComponent> components = result.addressComponents;
        if (components != null) {
            for (GeocodeResponse.AddressComponent component : components) {
                if (component.types == null) {
                    continue;
                }
                if (component.types.contains("route")) {
                    address.setThoroughfare(component.longName);
                } else if (component.types.contains("street_number")) {
                    address.setSubThoroughfare(component.longName);
                } else if (component.types.contains("postal_code")) {
                    address.setPostalCode(component.longName);
                } else if (component.types.contains("locality")) {
                    address.setLocality(component.longName);
                } else if (component.types.contains("country")) {
                    // Country is the one field set from both names: the long one as the name, the
                    // short one as the code.
                    address.setCountryName(component.longName);
                    address.setCountryCode(component.shortName);
                }
            }
        }
        return address;
    }

    /** A cancelled web request is not repeated; the next lookup starts a new one. */
    @Override
    public void resume() {
    }

    @Override
    public void cancel() {
        // Every call still running is cancelled and then forgotten; their onFailure sees
        // isCanceled and stays silent.
        for (Call<GeocodeResponse> call : calls) {
            call.cancel();
        }
        calls.clear();
        if (pending != null) {
            pending.cancel();
        }
    }
}
