/*
 * Handles the reply to an add-to-cart request that also carries a start and an end timestamp, and
 * answers a ResultCallback2 with a Result2 of the cart JSON and a message. If
 * ApiConfig.isUnauthorized accepts the code, every argument, including the boxed timestamps, goes
 * to ShopApiClient.autoLogin inside an AddToCartWithIdsRetryCallback, which reissues
 * ProductCartApi.addBookedProduct. Other replies are tracked in analytics by product and quantity
 * only. A successful one with a body updates the DatabaseHelper cart before the caller is
 * answered.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AddToCartWithIdsCallback implements Callback<JsonObject> {
   public final BaseActivity activity;
   public final String productId;
   public final double quantity;
   public final ResultCallback2<Result2<JsonObject>> callback;
   public final String productAttributeId;
   public final String customizationId;
   /**
    * Boxed Long values that may be null; this class only stores them and forwards them to the
    * retry, and never reads them.
    */
   public final Long startTimestamp;
   public final Long endTimestamp;

   public AddToCartWithIdsCallback(BaseActivity activity, String productId, double quantity, ResultCallback2<Result2<JsonObject>> callback, String productAttributeId, String customizationId, Long startTimestamp, Long endTimestamp) {
      this.activity = activity;
      this.productId = productId;
      this.quantity = quantity;
      this.callback = callback;
      this.productAttributeId = productAttributeId;
      this.customizationId = customizationId;
      this.startTimestamp = startTimestamp;
      this.endTimestamp = endTimestamp;
   }

   @Override
   public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
      ShopApiClient client;
      // An unauthorized reply skips analytics and cart parsing; the caller is answered later
      // through the retry object rather than here.
      if (ApiConfig.Companion.isUnauthorized(response.code())) {
         client = ShopApiClient.INSTANCE;
         BaseActivity activity = this.activity;
         String productId = this.productId;
         String productAttributeId = this.productAttributeId;
         String customizationId = this.customizationId;
         double quantity = this.quantity;
         Long startTimestamp = this.startTimestamp;
         Long endTimestamp = this.endTimestamp;
         ResultCallback2<Result2<JsonObject>> callback = this.callback;
         client.autoLogin(activity, new AddToCartWithIdsRetryCallback(activity, productId, productAttributeId, customizationId, quantity, startTimestamp, endTimestamp, callback));
      } else {
         Analytics analytics = this.activity.getAnalytics();
         if (analytics != null) {
            // The timestamps play no part in tracking, so a booked add is recorded the same way as
            // a plain add of that product and quantity.
            analytics.trackAddToCart(this.productId, this.quantity, AuthStore.getCustomerId(this.activity));
         }

         if (response.body() != null && response.isSuccessful()) {
            DatabaseHelper session = DatabaseHelper.Companion.getInstance();
            // Parsing comes before onResult so that the caller sees the updated session cart; the
            // third argument is null, as in the plain add-to-cart handler.
            session.parseCart(this.activity, response.body(), null);
            ResultCallback2<Result2<JsonObject>> callback = this.callback;
            JsonObject body = response.body();
            String message = ApiConfig.getResponseMessage(response);
            callback.onResult(new Result2<>(body, message));
         } else {
            String message = ApiConfig.getResponseMessage(response);
            ResultCallback2<Result2<JsonObject>> callback = this.callback;
            if (message == null) {
               // The server message wins when ApiConfig extracts one; otherwise the
               // add_to_cart_error resource is used, and the data is null.
               message = this.activity.getString(R.string.add_to_cart_error);
            }

            callback.onResult(new Result2<>(null, message));
         }
      }

   }

   @Override
   public void onFailure(Call<JsonObject> call, Throwable t) {
      // A transport or conversion failure answers null data with the generic error string, without
      // touching analytics or the cart.
      this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.add_to_cart_error)));
   }
}
