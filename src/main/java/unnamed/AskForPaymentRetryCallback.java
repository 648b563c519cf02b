/*
 * Resumes the ask-for-payment request after auto-login. A true result calls fetchAskForPayment
 * again with the original callback; a false one delivers null and triggers
 * handleSessionExpired(true).
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class AskForPaymentRetryCallback implements ResultCallback2<Result2<Boolean>> {

    public final BaseActivity activity;

    public final ResultCallback2<Result2<JsonObject>> callback;

    public AskForPaymentRetryCallback(BaseActivity activity,
                                      ResultCallback2<Result2<JsonObject>> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<Boolean> payload) {
        // With a null login result neither branch runs, so callback is never invoked.
        if (payload != null) {
            if (payload.getData()) {
                FidelityRepository.INSTANCE.fetchAskForPayment(activity, this.callback);
            } else {
                this.callback.onResult(null);
                activity.handleSessionExpired(true);
            }
        }
    }
}
