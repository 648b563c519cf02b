/*
 * Passes a JSON reply straight to a ResultCallback2, with no unauthorized check, no retry and no
 * analytics.
 */
package unnamed;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EchoJsonCallback implements Callback<JsonObject> {
   public final ResultCallback2<JsonObject> callback;

   public EchoJsonCallback(ResultCallback2<JsonObject> callback) {
      this.callback = callback;
   }

   @Override
   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
      // Retrofit's body() is null for a non-2xx reply, so any failed status reaches the caller as
      // null.
      this.callback.onResult(response.body());
   }

   @Override
   public void onFailure(Call<JsonObject> call, Throwable t) {
      this.callback.onResult(null);
   }
}
