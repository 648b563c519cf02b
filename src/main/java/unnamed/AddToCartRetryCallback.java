package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * Holds the add-to-cart arguments through auto-login so that addProduct can be reissued unchanged.
 */
public final class AddToCartRetryCallback implements ResultCallback2<Result2<Boolean>> {
   public final BaseActivity activity;
   public final String productId;
   public final String cartId;
   public final String userId;
   public final double price;
   public final ResultCallback2<Result2<JsonObject>> callback;

   public AddToCartRetryCallback(BaseActivity activity, String productId, String cartId, String userId, double price, ResultCallback2<Result2<JsonObject>> callback) {
      this.activity = activity;
      this.productId = productId;
      this.cartId = cartId;
      this.userId = userId;
      this.price = price;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // A null login result answers nothing. A failed login answers null instead of a Result2 and
      // shows the retry prompt.
      if (result != null) {
         boolean success = result.getData();
         if (success) {
            ProductCartApi.INSTANCE.addProduct(this.activity, this.productId, this.cartId, this.userId, this.price, this.callback);
         } else {
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
         }
      }

   }
}
