/*
 * Turns the HTTP reply of a customization upload into a Result2 for the waiting caller. An
 * unauthorized status starts auto-login with a CustomizationUploadLoginCallback that carries
 * everything needed to repeat the upload. Success passes the body with an empty message. Any other
 * status passes null with the server's message or the generic error text. The product ids and
 * custom fields are kept only so the upload can be sent again.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the reply to a customization upload. Success wraps the body with an empty message;
 * failure wraps null and a message.
 */
public final class CustomizationUploadCallback implements Callback<JsonObject> {
    public final BaseActivity activity;
    public final ResultCallback2<Result2<JsonObject>> callback;
    public final String productId;
    public final String productAttributeId;
    public final List<CustomFieldUpdateValue> customFields;

    public CustomizationUploadCallback(final BaseActivity activity, final ResultCallback2<Result2<JsonObject>> callback, final String productId, final String productAttributeId, final List<CustomFieldUpdateValue> customFields) {
        this.activity = activity;
        this.callback = callback;
        this.productId = productId;
        this.productAttributeId = productAttributeId;
        this.customFields = customFields;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // These Kotlin checks throw at once if a null call or response is ever passed in.
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (ApiConfig.Companion.isUnauthorized(response.code())) {
            // The else-if chain keeps the callback from firing on an unauthorized reply. The retry
            // keeps both strings and the custom fields.
            ShopApiClient.INSTANCE.autoLogin(this.activity, new CustomizationUploadLoginCallback(this.activity, this.productId, this.productAttributeId, this.customFields, this.callback));
        } else if (response.body() != null && response.isSuccessful()) {
            // The empty string marks success: the caller gets the body and no message.
            this.callback.onResult(new Result2<>(response.body(), ""));
        } else {
            // A non-null JsonObject body always passes isJsonObject, so extractMessage runs
            // whenever a body exists.
            String orderMessage = response.body() != null && response.body().isJsonObject() ? ApiConfig.getMessageFromJson(response.body().getAsJsonObject()) : null;
            // When there is no body, or no message is taken from it, error_generic is reported
            // instead.
            this.callback.onResult(new Result2<>(null, orderMessage != null ? orderMessage : this.activity.getString(R.string.error_generic)));
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // A transport failure reports null with error_generic.
        this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.error_generic)));
    }
}
