/*
 * Retrofit callback that reduces the web-gateway validation reply to one string for its
 * ResultCallback2, keeping the cart id so a retry after login can repeat the request. Unauthorized
 * replies are handled first, then successful ones with a body; every other outcome answers null.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reply to validateWebGateway: the order's "reference", or null when the call fails. An unauthorized reply
 * logs in again and repeats the call for the same cart; a failed login answers null and shows the retry prompt.
 */
public final class ValidateWebGatewayCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final ResultCallback2<String> callback;
    public final String cartId;

    public ValidateWebGatewayCallback(BaseActivity activity, ResultCallback2<String> callback, String cartId) {
        this.activity = activity;
        this.callback = callback;
        this.cartId = cartId;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Tested before isSuccessful, so the unauthorized body is never read.
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(this.activity, result -> {
                if (result != null && result.getData()) {
                    // The same callback goes to the repeated request, which answers the caller in
                    // place of this one.
                    ProductCartApi.INSTANCE.validateWebGateway(this.activity, this.cartId, this.callback);
                } else {
                    this.callback.onResult(null);
                    this.activity.showRetryPrompt(true);
                }
            });
        } else if (response.isSuccessful() && response.body() != null) {
            // Only the reference element is read, through ApiConfig.stringOrNull; the rest of the
            // body is dropped.
            this.callback.onResult(ApiConfig.stringOrNull(response.body().get("reference")));
        } else {
            // A non-2xx reply other than unauthorized, or an empty body, answers null with no
            // retry prompt.
            this.callback.onResult(null);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        this.callback.onResult(null);
    }
}
