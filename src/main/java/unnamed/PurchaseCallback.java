/*
 * Handles the reply to a reward purchase and reports it as a Result2 of the JSON body and
 * ApiConfig's response message. The request's product id and attribute id are held for an expired
 * session. That case leads to auto-login and a PurchaseRetryCallback, which repeats
 * purchaseWithRewards with the held ids.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PurchaseCallback implements Callback<JsonObject> {

    public final BaseActivity activity;

    public final ResultCallback2<Result2<JsonObject>> callback;

    public final String productId;

    public final String productAttributeId;

    public PurchaseCallback(BaseActivity activity, ResultCallback2<Result2<JsonObject>> callback,
                            String productId, String productAttributeId) {

        this.activity = activity;
        this.callback = callback;
        this.productId = productId;
        this.productAttributeId = productAttributeId;
    }


    @Override
    @SuppressWarnings("NullableProblems")
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // Checked before success handling, so an expired-session status gives the caller nothing
        // from this reply; the caller hears from the repeated request or from the retry callback
        // instead.
        if (ApiConfig.Companion.isSessionExpired(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(activity,
                    new PurchaseRetryCallback(activity, productId, productAttributeId, this.callback)
            );
        } else if (!response.isSuccessful() || response.body() == null) {
            callback.onResult(new Result2<>(null, ApiConfig.getResponseMessage(response)));
        } else {
            callback.onResult(new Result2<>(response.body(), ApiConfig.getResponseMessage(response)));
        }
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure yields a bare null rather than a Result2, so no message reaches the
        // caller.
        this.callback.onResult(null);
        t.printStackTrace();
    }
}
