/*
 * Continues a coupon application after the automatic login started by CouponApplyCallback: true
 * re-runs applyCoupon with the same code and callback, and false reports null and calls
 * onRequestFailed(true).
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class CouponRetryCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final String couponCode;
    public final ResultCallback2<Result2<JsonObject>> complete;

    public CouponRetryCallback(BaseActivity baseActivity, String couponCode, ResultCallback2<Result2<JsonObject>> complete) {
        this.activity = baseActivity;
        this.couponCode = couponCode;
        this.complete = complete;
    }

    @Override
    public void onResult(Result2<Boolean> result) {
        // A null result is ignored entirely, so complete is never invoked in that case.
        if(result != null) {
            if(result.getData()) {
                ProductCartApi.INSTANCE.applyCoupon(this.activity, this.couponCode, this.complete);
                return;
            }
            this.complete.onResult(null);
            this.activity.onRequestFailed(true);
        }
    }
}
