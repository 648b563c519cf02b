/*
 * Turns the Retrofit reply to the account request into one call on a ResultCallback2 of
 * JsonObject. A session-expired status starts auto-login with an AccountRetryCallback, which
 * repeats the request through FidelityRepository.fetchAccount once login succeeds. Otherwise the
 * body is passed on, or null for an unsuccessful status, an empty body or a transport failure.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountCallback implements Callback<JsonObject> {

    public final BaseActivity activity;

    public final ResultCallback2<JsonObject> callback;

    public AccountCallback(BaseActivity activity, ResultCallback2<JsonObject> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public void onResponse(
            Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Checked before success handling, so the caller gets nothing from this reply when the
        // session has expired; the outcome comes later through the retry chain.
        if (ApiConfig.Companion.isSessionExpired(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(activity,
                    new AccountRetryCallback(activity, callback));
        } else if (!response.isSuccessful() || response.body() == null) {
            this.callback.onResult(null);
        } else {
            this.callback.onResult(response.body());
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
