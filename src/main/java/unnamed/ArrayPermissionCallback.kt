/*
 * Resumes an address list fetch after auto-login: success calls getAddresses again with the
 * original callback, and failure reports null and flags the failed auto-login, while a null result
 * does nothing.
 */
package unnamed

import com.google.gson.JsonArray
import com.cynenix.mrshop.base.view.BaseActivity

class ArrayPermissionCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<JsonArray?>
) : ResultCallback2<Result2<Boolean>?> {

    override fun onResult(result: Result2<Boolean>?) {
        result?.let {
            if (!it.value!!) {
                callback.onResult(null)
                activity.onAutoLoginFailed(true)
            } else {
                ShopApiClient.getAddresses(activity, callback)
            }
        }
    }
}
