/*
 * Handles the answer to adding a product to the wishlist. An unauthorized status starts auto-login
 * with a retry callback that repeats the request. Any other status reports to the caller, and a
 * transport failure reports null.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddProductToWishlistCallback(
    val activity: BaseActivity,
    val id: String,
    val callback: ResultCallback2<JsonObject?>
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Unauthorized statuses retry through AddProductToWishlistRetryCallback instead of reporting.
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(activity, AddProductToWishlistRetryCallback(activity, id, callback))
        } else {
            // id is passed as the tracked user and marked logged in for every non-unauthorized
            // status.
            activity.getTracker()?.setLoggedIn(id, true)
            // The body is passed only for a successful status that has a body; error statuses and
            // empty bodies both report null.
            callback.onResult(if (response.body() != null && response.isSuccessful()) response.body() else null)
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }
}
