package app.map;

import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import app.mapmodel.MapMarker;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

/**
 * Moves a marker in steps on the handler's thread, then sets its visibility once progress reaches
 * 1.
 */
public final class MarkerAnimator implements Runnable
{
    public final long startTime;
    public final LinearInterpolator interpolator;
    public final LatLng from;
    public final LatLng to;
    public final MapMarker marker;
    public final Handler handler;
    public final boolean reverse;

    public MarkerAnimator(long startTime, LinearInterpolator interpolator, LatLng from, LatLng to, MapMarker marker, Handler handler)
    {
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.from = from;
        this.to = to;
        this.marker = marker;
        this.handler = handler;
        this.reverse = false;
    }

    @Override
    public final void run()
    {
        // Progress spans 100 ms of uptime: 50 ms after startTime gives t = 0.5, and 100 ms gives
        // 1.
        long elapsed = SystemClock.uptimeMillis() - startTime;
        float t = interpolator.getInterpolation((float) elapsed / 100);
        double lng = t * from.longitude + (1 - t) * to.longitude;
        double lat = t * from.latitude + (1 - t) * to.latitude;
        try {
            marker.delegate.setPosition(new LatLng(lat, lng));
        } catch (RemoteException e) {
            // run() cannot throw checked exceptions, so the remote failure is rethrown unchecked.
            throw new RuntimeRemoteException(e);
        }
        if (t < 1.0) {
            // Re-posts this same instance every 5 ms, so one object drives the whole animation
            // until t reaches 1.
            handler.postDelayed(this, 5);
        } else {
            if (reverse) {
                try {
                    marker.delegate.setVisible(false);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            } else {
                try {
                    marker.delegate.setVisible(true);
                } catch (RemoteException e) {
                    throw new RuntimeRemoteException(e);
                }
            }
        }
    }
}
