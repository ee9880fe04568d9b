package app.address;

import android.location.Location;

import address.AddressCallback;
import address.StateChangeListener;

/** Turns a location into an address, answering through the callback on the main thread. */
public interface AddressLookup extends StateChangeListener {
    void lookup(Location location, AddressCallback callback);
}
