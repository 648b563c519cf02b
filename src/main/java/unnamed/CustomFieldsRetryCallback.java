/*
 * Runs after auto-login for the custom-fields request, either repeating the request with the
 * caller's callback or ending it with an error.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;

/**
 * Reissues the custom-fields request after auto-login. If login did not succeed, the caller gets
 * the generic error text and a retry prompt appears.
 */
public final class CustomFieldsRetryCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final ResultCallback2<Result2<List<CartItem>>> callback;

   public CustomFieldsRetryCallback(BaseActivity activity, ResultCallback2<Result2<List<CartItem>>> callback) {
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public void onResult(Result2<Boolean> result) {
      // The result is read without a null check, so it must be non-null here.
      boolean success = result.getData();
      if (success) {
         // The original callback is passed on, so the repeated request answers the same caller.
         ProductCartApi.INSTANCE.getCustomFields(this.activity, this.callback);
      } else {
         this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.error_generic)));
         // The caller has already received the error by the time the retry prompt shows.
         this.activity.showRetryPrompt(true);
      }

   }
}
