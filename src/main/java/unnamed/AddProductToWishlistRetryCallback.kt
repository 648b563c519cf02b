/*
 * Continues an add-to-wishlist call after auto-login and repeats it with the same caller when the
 * login succeeded.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class AddProductToWishlistRetryCallback(
    val activity: BaseActivity,
    val id: String,
    val callback: ResultCallback2<JsonObject?>
) : ResultCallback2<Result2<Boolean>?> {

    /**
     * After auto-login, true calls addToWishlist with id; false reports null and flags the failed
     * auto-login.
     */
    override fun onResult(result: Result2<Boolean>?) {
        // A null login result is dropped, so the caller gets no answer at all.
        result?.let {
            if (!it.value!!) {
                callback.onResult(null)
                activity.onAutoLoginFailed(true)
            } else {
                ShopApiClient.addToWishlist(activity, id, callback)
            }
        }
    }
}
