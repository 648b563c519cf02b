/*
 * Turns the response of a coupon-apply request into a Result2 for the caller. When the session has
 * expired it starts an automatic login, and the login result goes to CouponRetryCallback, which
 * re-applies the same code. Any other response is tracked in analytics and reported either as the
 * body with the server message or as a null body with an error message. Network failures report
 * the localized add_coupon_error text.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CouponApplyCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final String couponCode;
    public final ResultCallback2<Result2<JsonObject>> complete;

    public CouponApplyCallback(BaseActivity baseActivity, String couponCode, ResultCallback2<Result2<JsonObject>> complete) {
        this.activity = baseActivity;
        this.couponCode = couponCode;
        this.complete = complete;
    }

    @Override
    public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if(ApiConfig.Companion.isSessionExpired(response.code())) {
            // log in again and retry the coupon once the session is restored
            ShopApiClient.INSTANCE.autoLogin(this.activity, new CouponRetryCallback(this.activity, this.couponCode, this.complete));
            return;
        }
        // Tracking happens for every response that is not a session expiry, failed ones included,
        // but not on a network failure; getAnalytics may return null.
        Analytics analytics = this.activity.getAnalytics();
        if(analytics != null) {
            analytics.trackCoupon(this.couponCode);
        }
        // A 2xx response with an empty body also counts as a failure.
        if(response.body() == null || !response.isSuccessful()) {
            String message = ApiConfig.getResponseMessage(response);
            ResultCallback2<Result2<JsonObject>> complete = this.complete;
            if(message == null) {
                message = this.activity.getString(R.string.add_coupon_error);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            }
            Result2<JsonObject> result = new Result2<>(null, message);
            complete.onResult(result);
            return;
        }
        // On success the message may be null, because no fallback text is applied on this path.
        Result2<JsonObject> result = new Result2<>(response.body(), ApiConfig.getResponseMessage(response));
        this.complete.onResult(result);
    }

    @Override
    public void onFailure(Call<JsonObject> apiCall, Throwable throwable) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(throwable, "t");
        // The throwable's own text is discarded, so the caller always sees the same localized
        // error.
        Result2<JsonObject> result = new Result2<>(null, this.activity.getString(R.string.add_coupon_error));
        this.complete.onResult(result);
    }
}
