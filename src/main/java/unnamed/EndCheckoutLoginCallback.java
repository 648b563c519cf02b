/*
 * Resumes an end-of-checkout call once the login it waited for has finished. It keeps the activity
 * and the caller's callback so the same request can be sent again. The outcome, whether from the
 * retry or from the failed login, always reaches that one callback.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class EndCheckoutLoginCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    /**
     * Gets the retried endCheckout's own answer after a successful login, or FALSE straight away.
     */
    public final ResultCallback2<Boolean> callback;

    public EndCheckoutLoginCallback(final BaseActivity activity, final ResultCallback2<Boolean> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<java.lang.Boolean> result) {
        // A null result throws.
        Intrinsics.checkNotNull(result);
        if (result.getValue()) {
            // Retries endCheckout with the same callback.
            ProductCartApi.INSTANCE.endCheckout(this.activity, this.callback);
        } else {
            // A failed login reports FALSE and, unlike the other login callbacks, does not call
            // onLoginFailed.
            this.callback.onResult(Boolean.FALSE);
        }
    }
}
