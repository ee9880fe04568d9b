/*
 * Gson-mapped record holding a latitude/longitude pair tagged with a callback id; Gson fills the
 * fields by reflection from the matching JSON keys, and keys absent from the JSON leave them null
 * or 0.0.
 */
package app.map;

import com.google.gson.annotations.SerializedName;

public final class LatLngRecord
{
    @SerializedName("callbackId")
    private String callbackId;

    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public final String getCallbackId() {
        return callbackId;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
}
