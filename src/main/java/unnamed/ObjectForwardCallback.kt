/*
 * Passes a JSON object reply straight to callback and reports null on network failure. An
 * unauthorized status triggers auto-login with an ObjectForwardPermissionCallback, which on
 * success calls checkScratchToWin rather than repeating the request.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ObjectForwardCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<JsonObject?>
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(
                activity,
                ObjectForwardPermissionCallback(activity, callback)
            )
        } else {
            // Retrofit returns a null body for replies outside 200–299, so callback receives null
            // in those cases.
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }
}
