/*
 * Resumes a payment start after ShopApiClient.autoLogin. A true result reissues
 * ProductCartApi.initSimplePayment with the stored cart and payment method ids, and a false result
 * answers null and shows the retry prompt.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class CookieStoringObjectRetryCallback implements ResultCallback2<Result2<Boolean>> {
   public final BaseActivity activity;
   public final String cartId;
   public final String paymentMethodId;
   public final ResultCallback2<JsonObject> callback;

   public CookieStoringObjectRetryCallback(BaseActivity activity, String cartId, String paymentMethodId, ResultCallback2<JsonObject> callback) {
      this.activity = activity;
      this.cartId = cartId;
      this.paymentMethodId = paymentMethodId;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // A null login result runs neither branch, so the caller gets no answer from this object.
      if (result != null) {
         boolean success = result.getData();
         if (success) {
            ProductCartApi.INSTANCE.initSimplePayment(this.activity, this.cartId, this.paymentMethodId, this.callback);
         } else {
            // The caller gets a bare null here, the same value it gets from a failed call in
            // CookieStoringObjectCallback.
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
         }
      }

   }
}
