/*
 * Forwards the JsonObject body of a reply to a ResultCallback2, or null on failure, without
 * checking the status code.
 */
package unnamed;

import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ForwardJsonCallback implements Callback<JsonObject> {
   public final ResultCallback2<JsonObject> callback;

   public ForwardJsonCallback(ResultCallback2<JsonObject> callback) {
      this.callback = callback;
   }

   @Override
   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
      // For a non-2xx reply Retrofit leaves body() null, so the caller gets null without any
      // message.
      this.callback.onResult(response.body());
   }

   @Override
   public void onFailure(Call<JsonObject> call, Throwable t) {
      this.callback.onResult(null);
   }
}
