package app.geocode;

import geocoding.GeocodeResponse;

import app.net.call.b_2;

import routing.f_2;
import routing.t_2;

/**
 * Both latlng and key must be passed on every call; neither has a default.
 */
public interface GeocodeApi {
    @f_2("maps/api/geocode/json")
    b_2<GeocodeResponse> geocode(
            @t_2("latlng") String latlng,
            @t_2("key") String key
    );
}
