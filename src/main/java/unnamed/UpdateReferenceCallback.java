package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a reference update and reports the "reference" string, or null on failure.
 */
public final class UpdateReferenceCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final ResultCallback2<java.lang.String> callback;
    public final String note;
    public final String nonce;
    public final JsonObject payload;
    public final boolean isTest;

    public UpdateReferenceCallback(final BaseActivity activity, final ResultCallback2<java.lang.String> callback, final String note, final String nonce, final JsonObject payload, final boolean isTest) {
        this.activity = activity;
        this.callback = callback;
        this.note = note;
        this.nonce = nonce;
        this.payload = payload;
        this.isTest = isTest;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            // The retry carries both strings, payload and isTest so the same request can be
            // repeated.
            ShopApiClient.INSTANCE.autoLogin(this.activity, new UpdateReferenceLoginCallback(this.activity, this.note, this.nonce, this.payload, this.isTest, this.callback));
            return;
        }
        if (response.isSuccessful()) {
            // Analytics and the callback get the reference only when the body holds a "reference" that reads
            // back non-null. The lookup is repeated for each use.
            if ((response.body() != null ? ApiConfig.Companion.asStringOrEmpty(response.body().get("reference")) : null) != null) {
                Analytics analytics = this.activity.getAnalytics();
                if (analytics != null) {
                    ApiConfig.ApiHelper apiHelper = ApiConfig.Companion;
                    Intrinsics.checkNotNull(response.body());
                    // true marks a successful reply; the error branch passes false for the same
                    // value.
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
        // A transport failure reports null without telling analytics.
        this.callback.onResult(null);
    }
}
