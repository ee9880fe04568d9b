package app.location;

import app.dispatch.CallbackDispatcher;

public final class LocationUpdater implements LocationTracker {
    public LocationCallback    callback;
    public boolean                active;
    public ah.b_2.b_3    provider;

    public LocationUpdater(ah.b_2.b_3 provider) {
        super();
        this.provider = provider;
    }

    public final void    startUpdates()
	{
		// active is set before the check, so it stays true if the exception below is thrown.
		active = true;

		ah.b_2.b_3 locationService = provider;
        CallbackDispatcher postLocationUpdate = new CallbackDispatcher(this, 5);
		
		// Without a provider, this throws instead of silently skipping updates.
		if (locationService.a != null)
		{
			locationService.a.c(postLocationUpdate, fh.a_2.d, true);
		}
		else
			throw new RuntimeException("A provider must be initialized");
		
    }
}
