package app.address;

import app.geocode.GeocodeApi;

/** The address lookup shared by all editor screens, built once on first use. */
public final class LocationState {
    public static AddressLookup listener;
    public static GeocodeApi geocodeApi;

    private LocationState() {
    }
}
