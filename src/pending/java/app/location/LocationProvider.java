package app.location;

import android.content.Context;

import com.ixtadex.inspect4all.editor.draft.helper.location.LocationNotAvailableException;

import g6.j_2;

public final class LocationProvider {
    public static  	LocationUpdater    instance;

    public LocationProvider() {
        super();
    }

    public static
    LocationTracker 	getInstance(Context context) throws LocationNotAvailableException
	{
		// The first call creates the shared instance; later calls ignore the context.
		if (instance != null)
			return (LocationTracker)instance;
		
		// The application context is kept so the shared instance does not hold an activity.
		Context ctx =  context.getApplicationContext();
		
		ah.b_2 provider = new ah.b_2(ctx, new j_2());
		ah.b_2.b_3 locationSource = new ah.b_2.b_3(provider, new gh.b_2(ctx));
		LocationUpdater updates = new LocationUpdater(locationSource);
		instance = updates;
		

		return (LocationTracker)updates;
    }
}
