/*
 * AddToCartWithIdsCallback builds this object and hands it to ShopApiClient.autoLogin, and
 * onResult then either reissues the booked add or gives up.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * After auto-login, reissues addBookedProduct with the same product, attribute, customization, quantity and time
 * range. The boxed timestamps are passed on as given, including null.
 */
public final class AddToCartWithIdsRetryCallback implements ResultCallback2<Result2<Boolean>> {
   public final BaseActivity activity;
   public final String productId;
   public final String productAttributeId;
   public final String customizationId;
   public final double quantity;
   public final Long startTimestamp;
   public final Long endTimestamp;
   public final ResultCallback2<Result2<JsonObject>> callback;

   public AddToCartWithIdsRetryCallback(BaseActivity activity, String productId, String productAttributeId, String customizationId, double quantity, Long startTimestamp, Long endTimestamp, ResultCallback2<Result2<JsonObject>> callback) {
      this.activity = activity;
      this.productId = productId;
      this.productAttributeId = productAttributeId;
      this.customizationId = customizationId;
      this.quantity = quantity;
      this.startTimestamp = startTimestamp;
      this.endTimestamp = endTimestamp;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // A null login result runs neither branch, so nothing is reissued and the caller is not
      // invoked from here.
      if (result != null) {
         boolean success = result.getData();
         if (success) {
            // The original caller is passed along untouched and is answered by whatever handles
            // the reissued request.
            ProductCartApi.INSTANCE.addBookedProduct(this.activity, this.productId, this.productAttributeId, this.customizationId, this.quantity, this.startTimestamp, this.endTimestamp, this.callback);
         } else {
            // After a false login, the caller receives null instead of a Result2 carrying a
            // message, and the activity is told to show its retry prompt with true.
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
         }
      }

   }
}
