/*
 * Receives the auto-login result for a reward purchase. When its data is true, calls
 * purchaseWithRewards again with the stored product id, attribute id and callback. When it is
 * false, delivers null to the callback and calls handleSessionExpired(true).
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class PurchaseRetryCallback implements ResultCallback2<Result2<Boolean>> {

    public final BaseActivity activity;

    public final String productId;

    public final String productAttributeId;

    public final ResultCallback2<Result2<JsonObject>> callback;

    public PurchaseRetryCallback(
            BaseActivity activity,
            String productId,
            String productAttributeId,
            ResultCallback2<Result2<JsonObject>> callback) {

        this.activity = activity;
        this.productId = productId;
        this.productAttributeId = productAttributeId;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<Boolean> payload) {
        // A null login result ends the chain here; callback is not called.
        if (payload == null) {
            return;
        }
        if (payload.getData()) {
            FidelityRepository.INSTANCE.purchaseWithRewards(activity, productId, productAttributeId, callback);
        } else {
            this.callback.onResult(null);
            this.activity.handleSessionExpired(true);
        }
    }
}
