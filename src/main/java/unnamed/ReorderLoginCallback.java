/*
 * Continues a reorder after ShopApiClient's auto-login. It carries the activity, orderId and final
 * callback handed over by ReorderCallback. A successful login issues ProductCartApi.reorder again;
 * a failed login ends with a FALSE result and a login-failure notice to the activity.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import kotlin.jvm.internal.Intrinsics;

public final class ReorderLoginCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final String orderId;
    public final ResultCallback2<Result2<Boolean>> callback;

    /**
     * The callback is the caller's original one, so the reorder's outcome reaches the caller
     * whether or not a login happened.
     */
    public ReorderLoginCallback(final BaseActivity activity, final String orderId, final ResultCallback2<Result2<Boolean>> callback) {
        this.activity = activity;
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<java.lang.Boolean> result) {
        // A null result throws here, while the coupon, carrier and reference login callbacks skip
        // it.
        Intrinsics.checkNotNull(result);
        // getValue() is unboxed to a boolean here, so a result whose data is null throws as well.
        if (result.getValue()) {
            // After login, the retried call is reorder with the same orderId and callback.
            ProductCartApi.INSTANCE.reorder(this.activity, this.orderId, this.callback);
        } else {
            // Reports FALSE with order_detail_error first, then tells the activity the login
            // failed.
            this.callback.onResult(new Result2<>(Boolean.FALSE, this.activity.getString(R.string.order_detail_error)));
            this.activity.onLoginFailed(true);
        }
    }
}
