package app.map;

import app.json.JsonField;

/**
 * Filled from JSON by the annotated names and read only through getters, with no setters.
 */
public final class LatLngRecord
{
    @JsonField("callbackId")
    private String callbackId;

    @JsonField("latitude")
    private double latitude;

    @JsonField("longitude")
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
