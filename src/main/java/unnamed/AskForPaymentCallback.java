/*
 * Handles the Retrofit reply to the ask-for-payment request and reports it as a Result2. The
 * Result2 pairs the JSON body with the message that ApiConfig.getResponseMessage extracts from the
 * response. An expired session hands control to auto-login with an AskForPaymentRetryCallback,
 * which repeats the request on success.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AskForPaymentCallback implements Callback<JsonObject> {

    public final BaseActivity activity;

    public final ResultCallback2<Result2<JsonObject>> callback;

    public AskForPaymentCallback(BaseActivity activity, ResultCallback2<Result2<JsonObject>> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        if (ApiConfig.Companion.isSessionExpired(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(activity,
                    new AskForPaymentRetryCallback(activity, this.callback));
        } else if (!response.isSuccessful() || response.body() == null) {
            // An HTTP error or an empty body still yields a Result2, with null data, so the caller
            // keeps the message, whereas onFailure delivers a bare null; callers must handle both
            // shapes.
            this.callback.onResult(new Result2<>(null, ApiConfig.getResponseMessage(response)));
        } else {
            this.callback.onResult(new Result2<>(response.body(), ApiConfig.getResponseMessage(response)));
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
