/*
 * Turns the reply to a checkout request into a Result2 of a Boolean and a message. An unauthorized
 * status hands the checkout area, custom fields and callback to CheckoutLoginCallback through an
 * automatic login, then returns without answering. A successful reply with a body reports TRUE
 * with an empty message. Anything else, transport failure included, reports FALSE with the
 * server's message when one can be read, or else the generic error string.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CheckoutCallback implements Callback<JsonElement> {
    public final BaseActivity activity;
    public final ResultCallback2<Result2<Boolean>> callback;
    public final CartItem.CheckoutArea checkoutArea;
    public final List<CustomFieldUpdateValue> customFields;

    public CheckoutCallback(final BaseActivity activity, final ResultCallback2<Result2<Boolean>> callback, final CartItem.CheckoutArea checkoutArea, final List<CustomFieldUpdateValue> customFields) {
        this.activity = activity;
        this.callback = callback;
        this.checkoutArea = checkoutArea;
        this.customFields = customFields;
    }

    @Override
    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            ShopApiClient.INSTANCE.autoLogin(this.activity, new CheckoutLoginCallback(this.activity, this.checkoutArea, this.customFields, this.callback));
            return;
        }
        // TRUE needs both a body and a successful status, so a success with no body falls to the
        // FALSE branch.
        if (response.body() != null && response.isSuccessful()) {
            this.callback.onResult(new Result2<>(Boolean.TRUE, ""));
        } else {
            // Only a body that is a JSON object is searched for a message, so a JSON array or
            // primitive body gives the generic string.
            String orderMessage = response.body() != null && response.body().isJsonObject() ? ApiConfig.getMessageFromJson(response.body().getAsJsonObject()) : null;
            this.callback.onResult(new Result2<>(Boolean.FALSE, orderMessage != null ? orderMessage : this.activity.getString(R.string.error_generic)));
        }
    }

    @Override
    public void onFailure(Call<JsonElement> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        this.callback.onResult(new Result2<>(Boolean.FALSE, this.activity.getString(R.string.error_generic)));
    }
}
