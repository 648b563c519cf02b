/*
 * Continues a checkout after automatic login. A true result hands the kept checkout area, custom
 * fields and callback to ProductCartApi.saveCustomFields. A false one reports FALSE with the
 * generic error string and then tells the activity the login failed.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CheckoutLoginCallback implements ResultCallback2<Result2<Boolean>> {
    public final BaseActivity activity;
    public final CartItem.CheckoutArea checkoutArea;
    public final List<CustomFieldUpdateValue> customFields;
    public final ResultCallback2<Result2<Boolean>> callback;

    public CheckoutLoginCallback(final BaseActivity activity, final CartItem.CheckoutArea checkoutArea, final List<CustomFieldUpdateValue> customFields, final ResultCallback2<Result2<Boolean>> callback) {
        this.activity = activity;
        this.checkoutArea = checkoutArea;
        this.customFields = customFields;
        this.callback = callback;
    }

    @Override
    public void onResult(Result2<java.lang.Boolean> result) {
        // Unlike the other login callbacks here, a null result is not ignored: checkNotNull throws
        // a NullPointerException instead.
        Intrinsics.checkNotNull(result);
        if (result.getValue()) {
            ProductCartApi.INSTANCE.saveCustomFields(this.activity, this.checkoutArea, this.customFields, this.callback);
        } else {
            this.callback.onResult(new Result2<>(Boolean.FALSE, this.activity.getString(R.string.error_generic)));
            // The caller is answered before onLoginFailed runs.
            this.activity.onLoginFailed(true);
        }
    }
}
