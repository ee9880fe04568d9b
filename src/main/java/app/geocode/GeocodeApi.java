/*
 * Retrofit interface for a reverse geocoding GET request, sending coordinates as latlng and an API
 * key.
 */
package app.geocode;

import geocoding.GeocodeResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GeocodeApi {
    @GET("maps/api/geocode/json")
    Call<GeocodeResponse> geocode(
            @Query("latlng") String latlng,
            @Query("key") String key
    );
}
