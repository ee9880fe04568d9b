/*
 * Slides a map marker in a straight line between two coordinates by reposting itself on a Handler
 * every 5 ms. Progress is the time elapsed since startTime over a 100 ms span. When the run
 * finishes it sets the marker's visibility.
 */
package app.map;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class MarkerAnimator implements Runnable
{
    public final long startTime;
    public final LinearInterpolator interpolator;
    public final LatLng from;
    public final LatLng to;
    public final Marker marker;
    public final Handler handler;
    public final boolean reverse;

    public MarkerAnimator(long startTime, LinearInterpolator interpolator, LatLng from, LatLng to, Marker marker, Handler handler)
    {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.from = from;
        this.to = to;
        this.marker = marker;
        this.handler = handler;
        // The only constructor fixes reverse to false, so the final step always makes the marker
        // visible.
        this.reverse = false;
    }

    @Override
    public final void run()
    {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // Dividing by 100 maps 0–100 ms onto 0–1; e.g. 50 ms elapsed gives t = 0.5.
        // LinearInterpolator returns its input unchanged, so the first run at or after 100 ms ends
        // the loop.
        float t = interpolator.getInterpolation((float) elapsed / 100);
        // Weighted blend of the endpoints: t = 0 gives from, t = 1 gives to, and t = 0.25 puts the
        // marker a quarter of the way along.
        double lng = t * to.longitude + (1 - t) * from.longitude;
        double lat = t * to.latitude + (1 - t) * from.latitude;
        // Marker rethrows a remote failure unchecked (RuntimeRemoteException).
        marker.setPosition(new LatLng(lat, lng));
        if (t < 1.0) {
            // Reposts this same instance, so the chain continues until t reaches 1; removing this
            // runnable from the handler stops it.
            handler.postDelayed(this, 5);
        } else {
            if (reverse) {
                marker.setVisible(false);
            } else {
                marker.setVisible(true);
            }
        }
    }
}
