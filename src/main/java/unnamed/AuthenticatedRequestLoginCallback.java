/*
 * Continues a request after automatic login. A true result hands the kept carrier and callback to
 * ProductCartApi.saveFermoPoint. A false one answers the callback with null and then tells the
 * activity the login failed.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class AuthenticatedRequestLoginCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final OrderRequest carrier;
    public final ResultCallback2<JsonObject> callback;

    public AuthenticatedRequestLoginCallback(final BaseActivity activity, final OrderRequest carrier, final ResultCallback2<JsonObject> callback) {
        this.activity = activity;
        this.carrier = carrier;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<Boolean> result) {
        // A null login result is ignored, so neither the callback nor onLoginFailed is called.
        if (result != null) {
            if (result.getValue()) {
                ProductCartApi.INSTANCE.saveFermoPoint(this.activity, this.carrier, this.callback);
            } else {
                this.callback.onResult(null);
                this.activity.onLoginFailed(true);
            }
        }
    }
}
