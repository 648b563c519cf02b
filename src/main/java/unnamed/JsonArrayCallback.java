/*
 * Delivers the JsonArray reply of the payment-methods request to a ResultCallback2. Any reply that
 * is not unauthorized answers the array, or null when the array cannot be taken.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class JsonArrayCallback implements Callback<JsonArray> {
   public final BaseActivity activity;
   public final ResultCallback2<JsonArray> callback;

   public JsonArrayCallback(BaseActivity activity, ResultCallback2<JsonArray> callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
      if (ApiConfig.Companion.isUnauthorized(response.code())) {
         // Unauthorized replies go through auto-login, and JsonArrayRetryCallback then repeats the
         // payment-methods request.
         ShopApiClient.INSTANCE.autoLogin(this.activity, new JsonArrayRetryCallback(this.activity, this.callback));
      } else {
         JsonArray array;
         // A non-2xx code or a missing body answers null, and no message explains which one it
         // was.
         if (response.isSuccessful() && response.body() != null && response.body().isJsonArray()) {
            array = response.body();
         } else {
            array = null;
         }

         this.callback.onResult(array);
      }

   }

   @Override
   public void onFailure(Call<JsonArray> call, Throwable t) {
      // A transport or conversion failure also answers null, without the login retry.
      this.callback.onResult(null);
   }
}
