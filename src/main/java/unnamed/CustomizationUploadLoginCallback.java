/*
 * Continues a customization upload that an unauthorized reply stopped. CustomizationUploadCallback
 * creates it with the upload's product id, attribute id, custom fields and original callback. Once
 * auto-login reports back, it either sends the same upload again or ends the chain with a generic
 * error and the login-failed signal.
 */
package unnamed;

import com.google.gson.JsonObject;
import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runs after auto-login for the customization upload.
 */
public final class CustomizationUploadLoginCallback implements ResultCallback2<Result2<Boolean>> {
    /**
     * Copies of the upload's arguments, so the repeated request matches the first one.
     */
    public final BaseActivity activity;
    public final String productId;
    public final String productAttributeId;
    public final List<CustomFieldUpdateValue> customFields;
    public final ResultCallback2<Result2<JsonObject>> callback;

    public CustomizationUploadLoginCallback(final BaseActivity activity, final String productId, final String productAttributeId, final List<CustomFieldUpdateValue> customFields, final ResultCallback2<Result2<JsonObject>> callback) {
        this.activity = activity;
        this.productId = productId;
        this.productAttributeId = productAttributeId;
        this.customFields = customFields;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<java.lang.Boolean> result) {
        // A null result throws.
        Intrinsics.checkNotNull(result);
        if (result.getValue()) {
            // Retries uploadCustomizations with the same two strings, fields and callback, so the
            // first caller gets the outcome.
            ProductCartApi.INSTANCE.uploadCustomizations(this.activity, this.productId, this.productAttributeId, this.customFields, this.callback);
        } else {
            // Reports null with error_generic first, then tells the activity the login failed.
            this.callback.onResult(new Result2<>(null, this.activity.getString(R.string.error_generic)));
            this.activity.onLoginFailed(true);
        }
    }
}
