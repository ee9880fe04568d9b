package geocoding;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Body of the Maps geocoding web API (maps/api/geocode/json): status and the found results. */
public final class GeocodeResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("results")
    public List<Result> results;

    public static final class Result {
        @SerializedName("formatted_address")
        public String formattedAddress;

        @SerializedName("address_components")
        public List<AddressComponent> addressComponents;
    }

    /** One part of an address; types names its role (route, street_number, postal_code, locality, country). */
    public static final class AddressComponent {
        @SerializedName("long_name")
        public String longName;

        @SerializedName("short_name")
        public String shortName;

        @SerializedName("types")
        public List<String> types;
    }
}
