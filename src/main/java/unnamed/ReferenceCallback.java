package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a reference request and reports the "reference" string, or null when the
 * request fails.
 */
public final class ReferenceCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final ResultCallback2<java.lang.String> callback;
    public final String paymentType;
    public final String transactionId;

    public ReferenceCallback(final BaseActivity activity, final ResultCallback2<java.lang.String> callback, final String paymentType, final String transactionId) {
        this.activity = activity;
        this.callback = callback;
        this.paymentType = paymentType;
        this.transactionId = transactionId;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // An unauthorized reply starts auto-login and returns, so the callback is not called here.
        // StringRetryCallback carries both strings and the callback so the request can be
        // repeated.
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(this.activity, new StringRetryCallback(this.activity, this.paymentType, this.transactionId, this.callback));
            return;
        }
        if (response.isSuccessful()) {
            // Analytics and the callback get the reference only when the body holds a "reference" that reads
            // back non-null. The same lookup is repeated for each use.
            if ((response.body() != null ? ApiConfig.Companion.asStringOrEmpty(response.body().get("reference")) : null) != null) {
                Analytics analytics = this.activity.getAnalytics();
                if (analytics != null) {
                    ApiConfig.ApiHelper apiHelper = ApiConfig.Companion;
                    Intrinsics.checkNotNull(response.body());
                    // true marks a successful reply to analytics; the error branch passes false for
                    // the same value.
                    analytics.onReferenceResult(apiHelper.asStringOrEmpty(response.body().get("reference")), true, null);
                }
                this.callback.onResult(ApiConfig.Companion.asStringOrEmpty(response.body().get("reference")));
            } else {
                // A success without a body answers null too, so the caller is never left waiting.
                this.callback.onResult(null);
            }
        } else {
            if ((response.body() != null ? ApiConfig.Companion.asStringOrEmpty(response.body().get("reference")) : null) != null) {
                Analytics analytics = this.activity.getAnalytics();
                if (analytics != null) {
                    ApiConfig.ApiHelper apiHelper = ApiConfig.Companion;
                    Intrinsics.checkNotNull(response.body());
                    analytics.onReferenceResult(apiHelper.asStringOrEmpty(response.body().get("reference")), false, null);
                }
            }
            // A failed reply always yields null to the callback, even when analytics was given a
            // reference.
            this.callback.onResult(null);
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure reports null, like a failed reply, without telling analytics.
        this.callback.onResult(null);
    }
}
