/*
 * Reverse-geocodes with the platform Geocoder. Each lookup starts its own thread, asks for at most
 * one address and posts the outcome to the main thread. A shared cancelled flag is checked when
 * the answer runs on the main thread, not when it was computed, so cancel drops even answers
 * already on their way.
 */
package app.address;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import address.AddressCallback;

/** Looks addresses up with the platform Geocoder on a worker thread. */
public final class PlatformAddressLookup implements AddressLookup {
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a write from any thread is seen by the posted answers.
     */
    private volatile boolean cancelled;

    public PlatformAddressLookup(Geocoder geocoder) {
        this.geocoder = geocoder;
    }

    @Override
    public void lookup(Location location, AddressCallback callback) {
        // A new lookup turns delivery back on, as resume does.
        cancelled = false;
        new Thread(() -> {
            List<Address> found;
            try {
                found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException | IllegalArgumentException e) {
                post(callback::onFailure);
                return;
            }
            Address address = found == null || found.isEmpty() ? null : found.get(0);
            post(() -> callback.onAddress(address));
        }, "PlatformAddressLookup").start();
    }

    private void post(Runnable answer) {
        mainHandler.post(() -> {
            if (!cancelled) {
                answer.run();
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void resume() {
        cancelled = false;
    }
}
