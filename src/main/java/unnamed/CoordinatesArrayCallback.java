/*
 * Turns the reply to a location query into a JsonArray for a ResultCallback2. An unauthorized code
 * goes through ShopApiClient.autoLogin with CoordinatesArrayRetryCallback, which repeats
 * ProductCartApi.getFermoPoints with the same latitude, longitude and radius. Any other reply
 * answers the array or null.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.cynenix.mrshop.base.view.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CoordinatesArrayCallback implements Callback<JsonElement> {
   public final BaseActivity activity;
   public final ResultCallback2<JsonArray> callback;
   public final double latitude;
   public final double longitude;
   public final int radius;

   public CoordinatesArrayCallback(BaseActivity activity, ResultCallback2<JsonArray> callback, double latitude, double longitude, int radius) {
      this.activity = activity;
      this.callback = callback;
      this.latitude = latitude;
      this.longitude = longitude;
      this.radius = radius;
   }

   @Override
   public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
      if (ApiConfig.Companion.isUnauthorized(response.code())) {
         // The coordinates and radius are copied into the retry object, so the reissued query uses
         // exactly the same values.
         ShopApiClient.INSTANCE.autoLogin(this.activity, new CoordinatesArrayRetryCallback(this.activity, this.latitude, this.longitude, this.radius, this.callback));
      } else {
         JsonArray array;
         // Three conditions must hold: a 2xx code, a body, and a body that is a JSON array. An
         // object or primitive body answers null rather than being wrapped.
         if (response.isSuccessful() && response.body() != null && response.body().isJsonArray()) {
            JsonElement body = response.body();
            array = body.getAsJsonArray();
         } else {
            array = null;
         }

         this.callback.onResult(array);
      }

   }

   @Override
   public void onFailure(Call<JsonElement> call, Throwable t) {
      // A transport failure answers null, the same as a non-array reply, so the caller cannot tell
      // the two apart.
      this.callback.onResult(null);
   }
}
