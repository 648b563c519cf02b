/*
 * Retrofit callback for the add-to-cart request. On every HTTP reply it first reports the add to
 * analytics. Then, on a successful reply with a body, it saves the returned cart through
 * DatabaseHelper and passes the body on; otherwise it passes an error message. Network failures
 * skip analytics and pass only the add_to_cart_error text. The caller's ResultCallback2 gets
 * exactly one Result2 per request, with a null value whenever the add did not succeed.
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
 * Handles the reply to adding a product to the cart. There is no auto-login branch; every reply is
 * reported directly.
 */
public final class CartAddCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final String productId;
    public final int quantity;
    public final ResultCallback2<Result2<JsonObject>> callback;

    public CartAddCallback(final BaseActivity activity, final String productId, final int quantity, final ResultCallback2<Result2<JsonObject>> callback) {
        this.activity = activity;
        this.productId = productId;
        this.quantity = quantity;
        this.callback = callback;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // These checks throw at once on a null argument, before analytics or the callback run.
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // Analytics gets productId, quantity and the current token on every reply, before the outcome is
        // known.
        Analytics analytics = this.activity.getAnalytics();
        if (analytics != null) {
            analytics.onAddToCart(this.productId, this.quantity, AuthStore.getToken(this.activity));
        }
        // Both tests are needed: a 2xx reply can still arrive without a body, and it then takes
        // the error branch.
        if (response.body() != null && response.isSuccessful()) {
            // getInstance must return non-null here, or checkNotNull throws.
            DatabaseHelper db = DatabaseHelper.Companion.getInstance();
            Intrinsics.checkNotNull(db);
            // The cart is parsed into the database before the callback runs, so the caller sees
            // the updated local cart.
            db.parseCart(this.activity, response.body(), null);
            // The shop's message, which may be null, goes to the caller along with the body.
            this.callback.onResult(new Result2<>(response.body(), ApiConfig.getResponseMessage(response)));
        } else {
            String orderMessage = ApiConfig.getResponseMessage(response);
            ResultCallback2<Result2<JsonObject>> resultCallback = this.callback;
            // The server's message wins; add_to_cart_error is the fallback.
            if (orderMessage == null) {
                orderMessage = this.activity.getString(R.string.add_to_cart_error);
                Intrinsics.checkNotNullExpressionValue(orderMessage, "getString(...)");
            }
            resultCallback.onResult(new Result2<>(null, orderMessage));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Any exception Retrofit reports, such as no connection or an unreadable reply, ends here
        // with the same fixed message.
        this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.add_to_cart_error)));
    }
}
