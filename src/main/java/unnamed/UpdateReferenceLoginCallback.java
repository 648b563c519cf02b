/*
 * Continues a reference update after automatic login. A true result passes the kept note, nonce,
 * payload, test flag and callback to ProductCartApi.validatePaypal. A false one answers the
 * callback with null and then tells the activity the login failed.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

public final class UpdateReferenceLoginCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final String note;
    public final String nonce;
    public final JsonObject payload;
    public final boolean isTest;
    public final ResultCallback2<java.lang.String> callback;

    public UpdateReferenceLoginCallback(final BaseActivity activity, final String note, final String nonce, final JsonObject payload, final boolean isTest, final ResultCallback2<java.lang.String> callback) {
        this.activity = activity;
        this.note = note;
        this.nonce = nonce;
        this.payload = payload;
        this.isTest = isTest;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<java.lang.Boolean> result) {
        // A null login result is ignored, leaving the callback uncalled.
        if (result != null) {
            if (result.getValue()) {
                ProductCartApi.INSTANCE.validatePaypal(this.activity, this.note, this.nonce, this.payload, this.isTest, this.callback);
            } else {
                // The callback is answered before onLoginFailed runs.
                this.callback.onResult(null);
                this.activity.onLoginFailed(true);
            }
        }
    }
}
