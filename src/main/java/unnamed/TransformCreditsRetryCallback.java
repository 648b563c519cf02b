/*
 * Receives the auto-login outcome for a credit transformation. A true result resends
 * transformCredits with the stored amount and callback; a false one delivers null and calls
 * handleSessionExpired(true).
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class TransformCreditsRetryCallback implements ResultCallback2<Result2<Boolean>> {

    public final BaseActivity activity;

    public final String amount;

    public final ResultCallback2<Result2<JsonObject>> callback;

    public TransformCreditsRetryCallback(BaseActivity activity, String amount,
                                         ResultCallback2<Result2<JsonObject>> callback) {
        this.activity = activity;
        this.amount = amount;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<Boolean> payload) {
        // With a null login result the request is dropped, and callback is never called.
        if (payload == null) {
            return;
        }
        if (payload.getData()) {
            FidelityRepository.INSTANCE.transformCredits(activity, amount, this.callback);
        } else {
            callback.onResult(null);
            activity.handleSessionExpired(true);
        }
    }
}
