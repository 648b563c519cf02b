/*
 * Handles the reply to a coupon removal and answers with a Result2 of the response body or null,
 * plus a message. An unauthorized status goes through automatic login to RemoveCouponLoginCallback
 * and stops there. A successful status is recorded by analytics. A successful reply with a body
 * gives the body and the server message, and every other outcome gives a null value with the
 * server message or the remove_coupon_error string.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RemoveCouponCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final String couponCode;
    public final ResultCallback2<Result2<JsonObject>> callback;

    public RemoveCouponCallback(final BaseActivity activity, final String couponCode, final ResultCallback2<Result2<JsonObject>> callback) {
        this.activity = activity;
        this.couponCode = couponCode;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(this.activity, new RemoveCouponLoginCallback(this.activity, this.couponCode, this.callback));
            return;
        }
        // The removal is tracked only when the shop accepted it.
        Analytics analytics = this.activity.getAnalytics();
        // Analytics runs before the callback and needs only a successful status, so a success
        // without a body is tracked yet still reported to the caller as a failure.
        if (analytics != null && response.isSuccessful()) {
            analytics.onCouponRemoved(this.couponCode);
        }
        if (response.body() != null && response.isSuccessful()) {
            this.callback.onResult(new Result2<>(response.body(), ApiConfig.getResponseMessage(response)));
            return;
        }
        String message = ApiConfig.getResponseMessage(response);
        ResultCallback2<Result2<JsonObject>> resultCallback = this.callback;
        // The fallback applies only when no server message is found, so this branch always hands
        // the caller a non-null message.
        if (message == null) {
            message = this.activity.getString(R.string.remove_coupon_error);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        }
        resultCallback.onResult(new Result2<>(null, message));
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure is not reported to analytics.
        this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.remove_coupon_error)));
    }
}
