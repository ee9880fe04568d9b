/*
 * Single-method callback that receives a Location.
 */
package app.location;

import android.location.Location;

public interface LocationCallback {
    public void    onLocation(Location location);
}
