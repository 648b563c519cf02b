package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * After auto-login, a successful login repeats the payment-methods request. A failed one answers
 * null and shows the retry prompt.
 */
public final class JsonArrayRetryCallback implements ResultCallback2<Result2<Boolean>> {
   public final BaseActivity activity;
   public final ResultCallback2<JsonArray> callback;

   public JsonArrayRetryCallback(BaseActivity activity, ResultCallback2<JsonArray> callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // A null login result answers nothing.
      if (result != null) {
         boolean success = result.getData();
         if (success) {
            ProductCartApi.INSTANCE.getPaymentMethods(this.activity, this.callback);
         } else {
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
         }
      }

   }
}
