/*
 * Handles the reward-history reply and passes on only its "rewards" array, or null. The page and
 * limit of the request are kept so that, when the session has expired, the HistoryRetryCallback
 * given to auto-login can fetch the same page again.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HistoryCallback implements Callback<JsonObject> {

    public final BaseActivity activity;

    public final int page;

    public final int limit;

    public final ResultCallback2<JsonArray> callback;

    public HistoryCallback(BaseActivity activity,
                           ResultCallback2<JsonArray> callback, int page, int limit) {
        this.activity = activity;
        this.callback = callback;
        this.page = page;
        this.limit = limit;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (ApiConfig.Companion.isSessionExpired(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(activity,
                    new HistoryRetryCallback(activity, page, limit, this.callback));
        } else if (!(!response.isSuccessful() || response.body() == null)
                && response.body().has("rewards")) {
            // Reached only for a successful status whose non-null body contains "rewards", and
            // getAsJsonArray expects that member to be a JSON array. Any other reply, such as a
            // body without "rewards", gives null.
            callback.onResult(response.body().getAsJsonArray("rewards"));
        } else {
            callback.onResult(null);
        }
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.callback.onResult(null);
        t.printStackTrace();
    }
}
