/*
 * Re-runs a payment confirmation after a Boolean result arrives: when the result is true it calls
 * confirmStripePayment again with the six stored arguments, otherwise it reports failure.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmPaymentRetryCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final String idCart;
    public final ResultCallback2<String> complete;
    public final String type;
    public final String paymentIntentId;
    public final String note;

    public ConfirmPaymentRetryCallback(BaseActivity activity, String note, String idCart, String paymentIntentId, String type, ResultCallback2<String> complete) {
        this.activity = activity;
        this.note = note;
        this.idCart = idCart;
        this.paymentIntentId = paymentIntentId;
        this.type = type;
        this.complete = complete;
    }

    @Override
    public void onResult(Result2<Boolean> result) {
        // result and its data must be non-null; unlike CouponRetryCallback, a null result is not
        // ignored.
        Intrinsics.checkNotNull(result);
        // True re-sends the identical request and passes the same complete callback along, so on
        // this path the caller hears only from the retried request.
        if(result.getData()) {
            ProductCartApi.INSTANCE.confirmStripePayment(this.activity, this.note, this.idCart, this.paymentIntentId, this.type, this.complete);
            return;
        }
        // On false the caller receives null first, then the activity's failure handling runs with
        // true.
        this.complete.onResult(null);
        this.activity.onRequestFailed(true);
    }
}
