/*
 * Resumes an add-to-cart once ShopApiClient.autoLogin reports back. A true result reissues
 * ProductCartApi.addProduct with the stored arguments and the original caller. A false result
 * answers the caller with null and shows the activity's retry prompt.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class AddToCartRetryCallback implements ResultCallback2<Result2<Boolean>> {
   public final BaseActivity activity;
   public final String productId;
   public final String productAttributeId;
   public final String customizationId;
   public final double quantity;
   public final ResultCallback2<Result2<JsonObject>> callback;

   public AddToCartRetryCallback(BaseActivity activity, String productId, String productAttributeId, String customizationId, double quantity, ResultCallback2<Result2<JsonObject>> callback) {
      this.activity = activity;
      this.productId = productId;
      this.productAttributeId = productAttributeId;
      this.customizationId = customizationId;
      this.quantity = quantity;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // When the login result itself is null, neither branch runs, so no request is reissued and
      // the caller's callback is not invoked here.
      if (result != null) {
         boolean success = result.getData();
         if (success) {
            // The caller's callback is handed on unchanged, so it is answered by the handling of
            // the reissued request rather than by this class.
            ProductCartApi.INSTANCE.addProduct(this.activity, this.productId, this.productAttributeId, this.customizationId, this.quantity, this.callback);
         } else {
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
         }
      }

   }
}
