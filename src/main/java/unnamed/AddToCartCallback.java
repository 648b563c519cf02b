/*
 * Handles the Retrofit reply to an add-to-cart request and answers a ResultCallback2 with a
 * Result2 that pairs the cart JSON with a message. When ApiConfig.isUnauthorized accepts the
 * status code, the same product, attribute, customization, quantity and caller go to
 * ShopApiClient.autoLogin inside an AddToCartRetryCallback, which may reissue
 * ProductCartApi.addProduct. Any other reply is first tracked in analytics. A successful reply
 * with a body is then parsed into the DatabaseHelper cart before the caller is answered.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AddToCartCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final String productId;
    public final double quantity;
    public final ResultCallback2<Result2<JsonObject>> callback;
    public final String productAttributeId;
    public final String customizationId;

   public AddToCartCallback(BaseActivity activity, String productId, double quantity, ResultCallback2<Result2<JsonObject>> callback, String productAttributeId, String customizationId) {
      this.activity = activity;
      this.productId = productId;
      this.quantity = quantity;
      this.callback = callback;
      this.productAttributeId = productAttributeId;
      this.customizationId = customizationId;
   }

   @Override
   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
      ShopApiClient client;
      // This check runs before analytics, so an unauthorized reply is neither tracked nor answered
      // here; the caller's answer comes from the retry path instead.
      if (ApiConfig.Companion.isUnauthorized(response.code())) {
         client = ShopApiClient.INSTANCE;
         BaseActivity activity = this.activity;
         String productId = this.productId;
         String productAttributeId = this.productAttributeId;
         String customizationId = this.customizationId;
         double quantity = this.quantity;
         ResultCallback2<Result2<JsonObject>> callback = this.callback;
         client.autoLogin(activity, new AddToCartRetryCallback(activity, productId, productAttributeId, customizationId, quantity, callback));
      } else {
         Analytics analytics = this.activity.getAnalytics();
         if (analytics != null) {
            // Tracking runs for every reply that is not unauthorized, failed ones included, and
            // uses the customer id that AuthStore reads from the activity.
            analytics.trackAddToCart(this.productId, this.quantity, AuthStore.getCustomerId(this.activity));
         }

         if (response.body() != null && response.isSuccessful()) {
            DatabaseHelper session = DatabaseHelper.Companion.getInstance();
            // The cart is parsed before onResult, so by the time the caller runs, the session
            // already holds the new cart; null goes in as the third argument.
            session.parseCart(this.activity, response.body(), null);
            ResultCallback2<Result2<JsonObject>> callback = this.callback;
            JsonObject body = response.body();
            String message = ApiConfig.getResponseMessage(response);
            callback.onResult(new Result2<>(body, message));
         } else {
            String message = ApiConfig.getResponseMessage(response);
            ResultCallback2<Result2<JsonObject>> callback = this.callback;
            if (message == null) {
               // A failed reply keeps the server message when ApiConfig finds one and otherwise
               // falls back to the add_to_cart_error string; the data is null either way.
               message = this.activity.getString(R.string.add_to_cart_error);
            }

            callback.onResult(new Result2<>(null, message));
         }
      }

   }

   @Override
   public void onFailure(Call<JsonObject> call, Throwable t) {
      // A transport or conversion failure skips analytics and cart parsing and answers null data
      // with the generic add-to-cart error text.
      this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.add_to_cart_error)));
   }
}
