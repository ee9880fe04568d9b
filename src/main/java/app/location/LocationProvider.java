/*
 * Lazily creates one LocationUpdater over the system LocationManager and caches it in a static
 * field, handing it out as a LocationTracker on every later call.
 */
package app.location;

import android.content.Context;
import android.location.LocationManager;

import com.ixtadex.inspect4all.editor.draft.helper.location.LocationNotAvailableException;


public final class LocationProvider {
    public static  	LocationUpdater    instance;

    public LocationProvider() {
        super();
    }

    public static
    LocationTracker 	getInstance(Context context) throws LocationNotAvailableException
	{
		if (instance != null)
			return (LocationTracker)instance;
		
		// Uses the application context, so the cached object does not hold on to an activity
		// passed in.
		Context ctx =  context.getApplicationContext();
		
		LocationManager locationSource = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		LocationUpdater updates = new LocationUpdater(locationSource);
		instance = updates;
		

		return (LocationTracker)updates;
    }
}
