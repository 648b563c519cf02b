/*
 * Completes the allowed-carriers request once auto-login answers, so the caller gets either the
 * carriers from a repeated call or a single null.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * Runs after auto-login. A successful login repeats the allowed-carriers request with the same
 * caller; a failed one answers null and shows the retry prompt.
 */
public final class AllowedCarriersRetryCallback implements ResultCallback2<Result2<Boolean>> {
   public final BaseActivity activity;
   /**
    * Answered once for each login result, except when that result is null.
    */
   public final ResultCallback2<JsonArray> callback;

   public AllowedCarriersRetryCallback(BaseActivity activity, ResultCallback2<JsonArray> callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // A null login result leaves the caller unanswered.
      if (result != null) {
         boolean success = result.getData();
         if (success) {
            // The same callback is passed again, so the original caller receives the second
            // attempt's answer.
            ProductCartApi.INSTANCE.getAllowedCarriers(this.activity, this.callback);
         } else {
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
         }
      }

   }
}
