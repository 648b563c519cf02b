/*
 * After auto-login, reissues fetchHistory with the stored page and limit when the login result's
 * data is true. When it is false, delivers null and calls handleSessionExpired(true).
 */
package unnamed;

import com.google.gson.JsonArray;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class HistoryRetryCallback implements ResultCallback2<Result2<Boolean>> {

    public final BaseActivity activity;

    public final int page;

    public final int limit;

    public final ResultCallback2<JsonArray> callback;

    public HistoryRetryCallback(BaseActivity activity, int page, int limit, ResultCallback2<JsonArray> callback) {
        this.activity = activity;
        this.page = page;
        this.limit = limit;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<Boolean> payload) {
        // A null login result stops here, and callback receives nothing.
        if (payload == null) {
            return;
        }
        if (payload.getData()) {
            FidelityRepository.INSTANCE.fetchHistory(activity, page, limit, callback);
        } else {
            this.callback.onResult(null);
            activity.handleSessionExpired(true);
        }
    }
}
