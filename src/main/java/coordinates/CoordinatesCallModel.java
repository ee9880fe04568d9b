package coordinates;

import com.google.gson.annotations.SerializedName;

/** A location fix sent to the page as JSON. */
public final class CoordinatesCallModel {
    @SerializedName("latitude")
    public final double latitude;

    @SerializedName("longitude")
    public final double longitude;

    public CoordinatesCallModel(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
