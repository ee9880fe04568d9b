package geo;

import com.google.gson.annotations.SerializedName;

/** A point picked on the map, sent to the page as JSON. */
public final class GeoPoint {
    @SerializedName("latitude")
    public final double latitude;

    @SerializedName("longitude")
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
