/*
 * Retrofit callback for the custom-fields request that answers its caller with a Result2. On
 * success that holds the parsed cart items and an empty message. An unauthorized status instead
 * starts auto-login with CustomFieldsRetryCallback, which repeats the request or reports the error
 * itself.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses the body into cart items. A failure, error status or missing body yields a null list
 * paired with the generic error text.
 */
public final class CustomFieldsCallback implements Callback<JsonObject> {
   public final BaseActivity activity;
   public final ResultCallback2<Result2<List<CartItem>>> callback;

   public CustomFieldsCallback(BaseActivity activity, ResultCallback2<Result2<List<CartItem>>> callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
      // Checked before success so that an unauthorized reply is retried after auto-login rather
      // than reported as an error.
      if (ApiConfig.Companion.isUnauthorized(response.code())) {
         ShopApiClient.INSTANCE.autoLogin(this.activity, new CustomFieldsRetryCallback(this.activity, this.callback));
      } else if (response.body() != null && response.isSuccessful()) {
         CartItem.Companion companion = CartItem.Companion;
         JsonObject body = response.body();
         List<CartItem> items = companion.parseList(body);
         // An empty message accompanies a successful list.
         this.callback.onResult(new Result2<>(items, ""));
      } else {
         this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.error_generic)));
      }

   }

   @Override
   public void onFailure(Call<JsonObject> call, Throwable t) {
      // Network failures get the same error pair as bad statuses, so the caller cannot tell the
      // two apart.
      this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.error_generic)));
   }
}
