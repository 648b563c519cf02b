/*
 * Continues a coupon removal after automatic login. A true result hands the kept coupon code and
 * callback to ProductCartApi.removeCoupon. A false one answers null, not a Result2, then tells the
 * activity the login failed.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class RemoveCouponLoginCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final String couponCode;
    public final ResultCallback2<Result2<JsonObject>> callback;

    public RemoveCouponLoginCallback(final BaseActivity activity, final String couponCode, final ResultCallback2<Result2<JsonObject>> callback) {
        this.activity = activity;
        this.couponCode = couponCode;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<java.lang.Boolean> result) {
        // A null login result is ignored and the callback is never called.
        if (result != null) {
            if (result.getValue()) {
                ProductCartApi.INSTANCE.removeCoupon(this.activity, this.couponCode, this.callback);
            } else {
                this.callback.onResult(null);
                this.activity.onLoginFailed(true);
            }
        }
    }
}
