package app.location;

import android.location.LocationManager;
import android.os.Looper;

import app.dispatch.CallbackDispatcher;

public final class LocationUpdater implements LocationTracker {
    public LocationCallback    callback;
    public boolean                active;
    public LocationManager    provider;
    /** The listener of the running request, so that it can be stopped. */
    public CallbackDispatcher    listener;

    public LocationUpdater(LocationManager provider) {
        super();
        this.provider = provider;
    }

    public final void    startUpdates()
	{
		// active is set before the check, so it stays true if the exception below is thrown.
		active = true;

		LocationManager locationService = provider;
        CallbackDispatcher postLocationUpdate = new CallbackDispatcher(this, 5);
		listener = postLocationUpdate;
		
		// Without a provider, this throws instead of silently skipping updates.
		if (locationService != null)
		{
			// One fix, from GPS when it is on, else from the network provider.
			String source = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)
					? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
			locationService.requestSingleUpdate(source, postLocationUpdate, Looper.getMainLooper());
		}
		else
			throw new RuntimeException("A provider must be initialized");
		
    }

    /** Stops the running request; the next resume starts a new one. */
    public final void    stopUpdates()
	{
		if (provider != null && listener != null)
		{
			provider.removeUpdates(listener);
		}
	}
}
