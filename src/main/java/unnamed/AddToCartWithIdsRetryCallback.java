package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * After auto-login, reissues addBookedProduct with the same product, cart, user, price and time
 * range. The boxed timestamps are passed on as given, including null.
 */
public final class AddToCartWithIdsRetryCallback implements ResultCallback2<Result2<Boolean>> {
   public final BaseActivity activity;
   public final String productId;
   public final String cartId;
   public final String userId;
   public final double price;
   public final Long startTimestamp;
   public final Long endTimestamp;
   public final ResultCallback2<Result2<JsonObject>> callback;

   public AddToCartWithIdsRetryCallback(BaseActivity activity, String productId, String cartId, String userId, double price, Long startTimestamp, Long endTimestamp, ResultCallback2<Result2<JsonObject>> callback) {
      this.activity = activity;
      this.productId = productId;
      this.cartId = cartId;
      this.userId = userId;
      this.price = price;
      this.startTimestamp = startTimestamp;
      this.endTimestamp = endTimestamp;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // A null login result answers nothing. A failed login answers null and shows the retry
      // prompt.
      if (result != null) {
         boolean success = result.getData();
         if (success) {
            ProductCartApi.INSTANCE.addBookedProduct(this.activity, this.productId, this.cartId, this.userId, this.price, this.startTimestamp, this.endTimestamp, this.callback);
         } else {
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
         }
      }

   }
}
