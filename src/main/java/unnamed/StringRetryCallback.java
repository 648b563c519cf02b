/*
 * Resumes a payment post after ShopApiClient.autoLogin. A true result reissues
 * ProductCartApi.postPayment with the stored payment intent id and order id, and a false result
 * answers null and shows the retry prompt.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;

public final class StringRetryCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final String paymentIntentId;
    public final String orderId;
    public final ResultCallback2<String> callback;

    public StringRetryCallback(BaseActivity activity, String paymentIntentId, String orderId, ResultCallback2<String> callback) {
        this.activity = activity;
        this.paymentIntentId = paymentIntentId;
        this.orderId = orderId;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<Boolean> result) {
        // The login result is read without a null check, unlike the other retry callbacks in this
        // package.
        boolean success = result.getData();
        if (success) {
            ProductCartApi.INSTANCE.postPayment(this.activity, this.paymentIntentId, this.orderId, this.callback);
        } else {
            // The caller receives null, and the activity's retry prompt is shown with true.
            this.callback.onResult(null);
            this.activity.showRetryPrompt(true);
        }

    }
}
