package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Sticky EventBus event with the device's connection state at the moment it was built.
 */
public class ConnectivityEvent {
    public final boolean connected;

    public ConnectivityEvent(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        this.connected = info != null && info.isConnected();
    }

    public boolean isConnected() {
        return connected;
    }
}
