/*
 * Delivers a JsonElement reply to a ResultCallback2 as a JsonArray. A 2xx reply whose body is an
 * array answers that array, and any other reply that is not unauthorized answers null.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.cynenix.mrshop.base.view.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class JsonElementArrayCallback implements Callback<JsonElement> {
   public final BaseActivity activity;
   public final ResultCallback2<JsonArray> callback;

   public JsonElementArrayCallback(BaseActivity activity, ResultCallback2<JsonArray> callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
      // Unauthorized replies defer to auto-login, and AllowedCarriersRetryCallback then takes over
      // answering the caller.
      if (ApiConfig.Companion.isUnauthorized(response.code())) {
         ShopApiClient.INSTANCE.autoLogin(this.activity, new AllowedCarriersRetryCallback(this.activity, this.callback));
      } else {
         JsonArray array;
         // All three must hold; a 2xx reply whose body is a JSON object answers null rather than
         // raising from getAsJsonArray.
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
      // A failed call answers null, the same value as a non-array reply.
      this.callback.onResult(null);
   }
}
