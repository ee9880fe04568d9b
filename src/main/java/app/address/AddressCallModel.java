package app.address;

import com.google.gson.annotations.SerializedName;

/** The address sent to the form page: street, house number, postal code, locality and country. */
public final class AddressCallModel {
    @SerializedName("street")
    public final String street;

    @SerializedName("number")
    public final String number;

    @SerializedName("postalCode")
    public final String postalCode;

    @SerializedName("locality")
    public final String locality;

    @SerializedName("country")
    public final String country;

    public AddressCallModel(String street, String number, String postalCode, String locality, String country) {
        this.street = street;
        this.number = number;
        this.postalCode = postalCode;
        this.locality = locality;
        this.country = country;
    }
}
