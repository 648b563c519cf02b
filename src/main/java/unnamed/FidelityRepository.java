/*
 * Starts the fidelity-program HTTP requests and attaches a matching Retrofit callback class to
 * each. Each fetch or update method checks its arguments, builds a FidelityApi through
 * createService and enqueues the call asynchronously. The callback keeps the request's arguments,
 * so after an expired session and a successful auto-login its retry class can call the same method
 * here again with them. Results reach the caller only through a ResultCallback2, never as a return
 * value.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public final class FidelityRepository extends ApiConfig {

    /**
     * Shared instance through which the retry callbacks reissue their requests.
     */
    public static final FidelityRepository INSTANCE = new FidelityRepository();

    public void fetchAskForPayment(@NotNull BaseActivity context, @NotNull ResultCallback2<Result2<JsonObject>> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        createService(context).askForPayment().enqueue(new AskForPaymentCallback(context, callback));
    }

    public void fetchAccount(@NotNull BaseActivity context, @NotNull ResultCallback2<JsonObject> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        createService(context).getAccount().enqueue(new AccountCallback(context, callback));
    }

    /**
     * Builds a new FidelityApi on every call from ApiConfig's Retrofit for the given context, and
     * checks that create returned a non-null value before returning it.
     */
    public final FidelityApi createService(Context context) {
        FidelityApi create = ApiConfig.Companion.getRetrofit(context).create(FidelityApi.class);
        Intrinsics.checkNotNullExpressionValue(create, "create(...)");
        return create;
    }

    /**
     * page and limit are sent unchanged as query parameters, and HistoryCallback stores them so
     * that a retry asks for the same page.
     */
    public void fetchHistory(@NotNull BaseActivity context, int page, int limit,
                             @NotNull ResultCallback2<JsonArray> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        createService(context).getHistory(page, limit).enqueue(
                new HistoryCallback(context, callback, page, limit));
    }

    public void purchaseWithRewards(@NotNull BaseActivity context, @NotNull String productId,
                                    @Nullable String productAttributeId,
                                    @NotNull ResultCallback2<Result2<JsonObject>> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Sent to POST fidelity/account with action "purchase_with_rewards". Gson adds a null
        // productAttributeId as a JSON null member rather than leaving it out.
        JsonObject body = new JsonObject();
        body.addProperty("action", "purchase_with_rewards");
        body.addProperty("id_product", productId);
        body.addProperty("id_product_attribute", productAttributeId);
        createService(context).updateAccount(body).enqueue(
                new PurchaseCallback(context, callback, productId, productAttributeId));
    }

    public void transformCredits(@NotNull BaseActivity context, @Nullable String amount,
                                 @NotNull ResultCallback2<Result2<JsonObject>> callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        JsonObject body = new JsonObject();
        // An absent amount is omitted, so null or "" sends {} while "50" sends {"amount":"50"}.
        // The original amount, even null, still goes to the callback for a possible retry.
        if (amount != null && amount.length() != 0) {
            body.addProperty("amount", amount);
        }
        createService(context).transformCredits(body).enqueue(
                new TransformCreditsCallback(context, callback, amount));
    }

    /**
     * Retrofit endpoint declarations; the paths are relative to the base URL of the Retrofit
     * instance that ApiConfig provides.
     */
    public interface FidelityApi {

        @POST("fidelity/transform_credits")
        @NotNull
        Call<JsonObject> transformCredits(@Body @Nullable JsonObject data);

        @GET("fidelity/history")
        @NotNull
        Call<JsonObject> getHistory(@Query("page") int page, @Query("limit") int limit);

        @POST("fidelity/account")
        @NotNull
        Call<JsonObject> updateAccount(@Body @Nullable JsonObject data);

        @GET("fidelity/account")
        @NotNull
        Call<JsonObject> getAccount();

        @GET("fidelity/ask_for_payment")
        @NotNull
        Call<JsonObject> askForPayment();
    }
}
