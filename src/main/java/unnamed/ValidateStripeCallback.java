/*
 * Retrofit callback that turns the outcome of a Stripe validation request into a ResultCallback2
 * answer. It keeps the original request's arguments in final fields so a retry after login can
 * rebuild the call. An unauthorized reply goes through ShopApiClient.autoLogin; every other HTTP
 * reply, successful or not, is passed on as its body.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reply to validateStripe: the body as is (reference or requires_action), null on transport failure. An
 * unauthorized reply logs in again and repeats the call with the kept note, cart and token (the type is not
 * kept, so the repeat sends none); a failed login answers null and shows the retry prompt.
 */
public final class ValidateStripeCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final ResultCallback2<JsonObject> callback;
    public final String note;
    public final String idCart;
    public final String paymentToken;

    public ValidateStripeCallback(BaseActivity activity, ResultCallback2<JsonObject> callback, String note, String idCart, String paymentToken) {
        this.activity = activity;
        this.callback = callback;
        this.note = note;
        this.idCart = idCart;
        this.paymentToken = paymentToken;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Checked before anything else, so an unauthorized reply never reaches the caller and its
        // body is discarded.
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(this.activity, result -> {
                // getData is the login outcome; a null result counts as a failure.
                if (result != null && result.getData()) {
                    // The same callback is passed on, so the caller is answered by the repeated
                    // request instead of this one.
                    ProductCartApi.INSTANCE.validateStripe(this.activity, this.note, this.idCart, this.paymentToken, null, this.callback);
                } else {
                    this.callback.onResult(null);
                    this.activity.showRetryPrompt(true);
                }
            });
        } else {
            // For a non-2xx reply Retrofit's body is null, so the caller gets null then.
            this.callback.onResult(response.body());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // Transport errors, timeouts and conversion failures all answer null, with no retry
        // prompt.
        this.callback.onResult(null);
    }
}
