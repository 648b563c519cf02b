/*
 * Handles the reply to the credit-transformation request and hands the caller a Result2 of the
 * body and the response message. The requested amount is kept for an expired session. That case
 * leads to auto-login with a TransformCreditsRetryCallback, which resends the same amount through
 * transformCredits.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TransformCreditsCallback implements Callback<JsonObject> {

    public final BaseActivity activity;

    public final ResultCallback2<Result2<JsonObject>> callback;

    public final String amount;

    public TransformCreditsCallback(BaseActivity activity,
                                    ResultCallback2<Result2<JsonObject>> callback, String amount) {
        this.activity = activity;
        this.callback = callback;
        this.amount = amount;
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // The session check precedes success handling, so when the session has expired the caller
        // gets no result from this reply.
        if (ApiConfig.Companion.isSessionExpired(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(activity,
                    new TransformCreditsRetryCallback(activity, amount, this.callback));
        } else if (!response.isSuccessful() || response.body() == null) {
            // Unsuccessful statuses and empty bodies keep the server message with null data; only
            // onFailure delivers a plain null.
            callback.onResult(new Result2<>(null, ApiConfig.getResponseMessage(response)));
        } else {
            callback.onResult(new Result2<>(
                    response.body(),
                    ApiConfig.getResponseMessage(response)));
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
