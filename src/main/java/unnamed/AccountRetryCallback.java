/*
 * Continues an account request after auto-login. A true result reissues fetchAccount with the same
 * callback; a false one delivers null and calls handleSessionExpired(true).
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class AccountRetryCallback implements ResultCallback2<Result2<Boolean>> {

    public final BaseActivity activity;

    public final ResultCallback2<JsonObject> callback;

    public AccountRetryCallback(BaseActivity activity, ResultCallback2<JsonObject> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<Boolean> payload) {
        // A null login result ends the chain here, and callback is never called.
        if (payload == null) {
            return;
        }
        if (payload.getData()) {
            FidelityRepository.INSTANCE.fetchAccount(this.activity, this.callback);
        } else {
            this.callback.onResult(null);
            activity.handleSessionExpired(true);
        }
    }
}
