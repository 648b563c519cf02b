/*
 * Handles the Retrofit reply to a reorder call and reports to the caller's ResultCallback2 with a
 * Result2 of a flag and a message. An unauthorized status starts ShopApiClient's auto-login
 * through ReorderLoginCallback, which carries the activity, orderId and original callback so the
 * reorder can be issued again; in that case this class reports nothing itself. Other replies and
 * network failures end here, and the activity supplies the fallback text.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a reorder request. Success reports TRUE with an empty message; anything else
 * reports FALSE with a message.
 */
public final class ReorderCallback implements Callback<JsonObject> {
    /**
     * The activity serves the auto-login, the string lookups and the login callback.
     */
    public final BaseActivity activity;
    public final ResultCallback2<Result2<Boolean>> callback;
    public final String orderId;

    public ReorderCallback(final BaseActivity activity, final ResultCallback2<Result2<Boolean>> callback, final String orderId) {
        this.activity = activity;
        this.callback = callback;
        this.orderId = orderId;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Throws NullPointerException naming the parameter if Retrofit passes null.
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Checked before success, so an unauthorized reply never reaches the failure branch and
        // never shows order_detail_error.
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            // The retry keeps orderId and the callback.
            ShopApiClient.INSTANCE.autoLogin(this.activity, new ReorderLoginCallback(this.activity, this.orderId, this.callback));
            return;
        }
        // Success needs both a successful status and a non-null body. A successful status with no
        // body is a failure.
        if (response.body() != null && response.isSuccessful()) {
            this.callback.onResult(new Result2<>(Boolean.TRUE, ""));
            return;
        }

        // The server's message is used if present; otherwise order_detail_error.
        String orderMessage = ApiConfig.getResponseMessage(response);
        // Every Result2 built in this class has a non-null message: empty on success, the server's
        // or the resource text on failure.
        this.callback.onResult(new Result2<>(Boolean.FALSE, orderMessage != null ? orderMessage : this.activity.getString(R.string.order_detail_error)));
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure has no server message, so the resource text is the only choice, and
        // no login retry is tried.
        this.callback.onResult(new Result2<>(Boolean.FALSE, this.activity.getString(R.string.order_detail_error)));
    }
}
