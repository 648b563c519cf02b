package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles an add-to-cart reply. An unauthorized reply is reissued after auto-login; any other
 * reply is tracked and returned with the server message.
 */
public final class AddToCartCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final String productId;
    public final double price;
    public final ResultCallback2<Result2<JsonObject>> callback;
    public final String cartId;
    public final String userId;

   public AddToCartCallback(BaseActivity activity, String productId, double price, ResultCallback2<Result2<JsonObject>> callback, String cartId, String userId) {
      this.activity = activity;
      this.productId = productId;
      this.price = price;
      this.callback = callback;
      this.cartId = cartId;
      this.userId = userId;
   }

   @Override
   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
      ShopApiClient client;
      // Unauthorized replies are neither tracked nor reported here. AddToCartRetryCallback
      // reissues addProduct, and that reply is handled afresh.
      if (ApiConfig.Companion.isUnauthorized(response.code())) {
         client = ShopApiClient.INSTANCE;
         BaseActivity activity = this.activity;
         String productId = this.productId;
         String cartId = this.cartId;
         String userId = this.userId;
         double price = this.price;
         ResultCallback2<Result2<JsonObject>> callback = this.callback;
         client.autoLogin(activity, new AddToCartRetryCallback(activity, productId, cartId, userId, price, callback));
      } else {
         // Tracking runs for every non-unauthorized reply, including failed ones, so an attempt is
         // recorded even when the server rejects it.
         Analytics analytics = this.activity.getAnalytics();
         if (analytics != null) {
            analytics.trackAddToCart(this.productId, this.price, AuthStore.getCustomerId(this.activity));
         }

         if (response.body() != null && response.isSuccessful()) {
            // The shared cart session is updated before the caller is told, so the caller already
            // sees the new cart.
            DatabaseHelper session = DatabaseHelper.Companion.getInstance();
            session.parseCart(this.activity, response.body(), null);
            ResultCallback2<Result2<JsonObject>> callback = this.callback;
            JsonObject body = response.body();
            String message = ApiConfig.getResponseMessage(response);
            callback.onResult(new Result2<>(body, message));
         } else {
            String message = ApiConfig.getResponseMessage(response);
            ResultCallback2<Result2<JsonObject>> callback = this.callback;
            // Falls back to the add-to-cart error text when the response carries no message.
            if (message == null) {
               message = this.activity.getString(R.string.add_to_cart_error);
            }

            callback.onResult(new Result2<>(null, message));
         }
      }

   }

   @Override
   public void onFailure(Call<JsonObject> call, Throwable t) {
      this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.add_to_cart_error)));
   }
}
