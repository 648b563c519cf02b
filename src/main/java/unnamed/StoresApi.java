/*
 * Retrofit description of the two store endpoints; create builds a client from ApiConfig's
 * Retrofit for the given context each time it is called.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The shop's stores: those within a distance (metres; all without one) of a place, nearest first,
 * and one store by its id.
 */
public interface StoresApi {
    @GET("stores")
    Call<JsonArray> getStores(@Query("lat") double lat, @Query("lng") double lng, @Query("distance") Double distance);

    @GET("stores/{id}")
    Call<JsonObject> getStore(@Path("id") String id);

    static StoresApi create(Context context) {
        return ApiConfig.Companion.createRetrofit(context).create(StoresApi.class);
    }
}
