package address;

import android.location.Address;

/** Outcome of one reverse-geocoding lookup. */
public interface AddressCallback {
    /** The lookup failed (no network, no result service). */
    void onFailure();

    /** The address found for the location, or null when there is none. */
    void onAddress(Address address);
}
