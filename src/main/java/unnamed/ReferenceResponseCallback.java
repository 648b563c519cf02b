/*
 * Handles the reply to a payment confirmation request and answers a ResultCallback2 with the
 * string under "reference". An unauthorized code goes to ShopApiClient.autoLogin with a
 * ConfirmPaymentRetryCallback built from the note, cart id, payment intent id, type and caller.
 * Otherwise, when the body holds a reference, it is tracked as a failed or successful payment. The
 * caller gets the reference only on a 2xx reply and null in every other case.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReferenceResponseCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final ResultCallback2<String> callback;
    public final String note;
    public final String idCart;
    public final String paymentIntentId;
    public final String type;

    public ReferenceResponseCallback(BaseActivity activity, ResultCallback2<String> callback, String note, String idCart, String paymentIntentId, String type) {
        this.activity = activity;
        this.callback = callback;
        this.note = note;
        this.idCart = idCart;
        this.paymentIntentId = paymentIntentId;
        this.type = type;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(this.activity, new ConfirmPaymentRetryCallback(this.activity, this.note, this.idCart, this.paymentIntentId, this.type, this.callback));
        } else {
            JsonObject body;
            if (!response.isSuccessful()) {
                // An error reply can still carry a body; when it holds a reference, that reference
                // is reported to analytics as a failed payment.
                if (response.body() != null && ApiConfig.Companion.asStringOrEmpty(response.body().get("reference")) != null) {
                    Analytics analytics = this.activity.getAnalytics();
                    if (analytics != null) {
                        body = response.body();
                        analytics.trackPayment(ApiConfig.Companion.asStringOrEmpty(body.get("reference")), false, null);
                    }
                }

                // A non-2xx reply answers null whether or not a reference was found and tracked.
                this.callback.onResult(null);
            } else if (response.body() != null && ApiConfig.Companion.asStringOrEmpty(response.body().get("reference")) != null) {
                Analytics analytics = this.activity.getAnalytics();
                if (analytics != null) {
                    body = response.body();
                    // Successful payments are tracked with true before the caller is answered, and
                    // only when an Analytics instance exists.
                    analytics.trackPayment(ApiConfig.Companion.asStringOrEmpty(body.get("reference")), true, null);
                }

                body = response.body();
                // The same "reference" entry is read a third time here, and that string is what
                // the caller receives.
                this.callback.onResult(ApiConfig.Companion.asStringOrEmpty(body.get("reference")));
            } else {
                // A success without a body answers null too, so the caller is never left waiting.
                this.callback.onResult(null);
            }
        }

    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A transport failure answers null with no analytics call, so no failed payment is
        // recorded for it.
        this.callback.onResult(null);
    }
}
