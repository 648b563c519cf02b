/*
 * Processes the add-to-wishlist response for productId. Unauthorized statuses go to auto-login,
 * whose AddWishlistProductRetryCallback repeats the request; every other outcome answers the
 * caller exactly once.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddWishlistProductCallback(
    val activity: BaseActivity,
    val productId: String,
    val callback: ResultCallback2<JsonObject?>
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Unauthorized statuses go through auto-login with AddWishlistProductRetryCallback instead of reporting a
        // result.
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(activity, AddWishlistProductRetryCallback(activity, productId, callback))
        } else {
            // Logged-in tracking runs for every other status, including error statuses.
            activity.getTracker()?.setLoggedIn(productId, true)
            // Callers see a single null for every kind of failure, because only a successful
            // status with a body passes the body.
            callback.onResult(if (response.body() != null && response.isSuccessful()) response.body() else null)
        }
    }

    /**
     * Transport failures answer null straight away, without trying auto-login.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }
}
