/*
 * Carries a callback id and a latitude/longitude pair to the bridge listener's onCoordinates when
 * run on the WebView thread. The address field holds the callback id.
 */
package app.webbridge;

public final class LocationTask implements Runnable {

    public final String address;
    public final WebBridge arg0;
    public final double latitude;
    public final double longitude;

    public LocationTask(WebBridge webBridge, String callbackId, double lat, double lng) {
        arg0 = webBridge;
        address = callbackId;
        latitude = lat;
        longitude = lng;
    }

    @Override
    public final void run() {
        WebBridge webBridge = arg0;
        String callbackId = address;
        double lat = latitude;
        double lng = longitude;
        webBridge.listener.onCoordinates(callbackId, lat, lng);
    }
}
