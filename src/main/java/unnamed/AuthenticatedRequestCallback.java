/*
 * Handles the JsonObject reply to a request. An unauthorized status starts an automatic login
 * whose callback, on success, hands the same carrier and result callback to
 * ProductCartApi.saveFermoPoint. Any other status passes the body straight on, and a transport
 * failure passes null.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AuthenticatedRequestCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final ResultCallback2<JsonObject> callback;
    public final OrderRequest carrier;

    public AuthenticatedRequestCallback(final BaseActivity activity, final ResultCallback2<JsonObject> callback, final OrderRequest carrier) {
        this.activity = activity;
        this.callback = callback;
        this.carrier = carrier;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // This check runs first, so an unauthorized reply's body is never delivered and the
        // callback hears only from the login path.
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(this.activity, new AuthenticatedRequestLoginCallback(this.activity, this.carrier, this.callback));
        } else {
            // For an error status Retrofit's body() is null, so the callback gets null here just
            // as on a transport failure.
            this.callback.onResult(response.body());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.callback.onResult(null);
    }
}
