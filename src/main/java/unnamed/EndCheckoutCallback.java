/*
 * Turns the HTTP reply of the end-checkout call into a Boolean for the caller: TRUE only for
 * status 200, and FALSE for any other status or a transport failure. An unauthorized status
 * instead hands over to auto-login, and EndCheckoutLoginCallback keeps the same callback, so the
 * result still reaches the first caller.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The end-checkout reply (ProductCartApi.endCheckout): reports only a Boolean; the body is never read.
 */
public final class EndCheckoutCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final ResultCallback2<Boolean> callback;

    public EndCheckoutCallback(final BaseActivity activity, final ResultCallback2<Boolean> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            // Unauthorized: auto-login, then EndCheckoutLoginCallback repeats the request.
            ShopApiClient.INSTANCE.autoLogin(this.activity, new EndCheckoutLoginCallback(this.activity, this.callback));
        } else if (response.code() == 200) {
            this.callback.onResult(Boolean.TRUE);
        } else {
            this.callback.onResult(Boolean.FALSE);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure reports FALSE.
        this.callback.onResult(Boolean.FALSE);
    }
}
