package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class LoginResponseCallback(
    val activity: BaseActivity,
    val username: String,
    val callback: ResultCallback2<JsonObject?>
) : ApiCallback<JsonObject> {

    override fun onResponse(call: ApiCall<JsonObject>, response: ApiResponse<JsonObject>) {
        // Unauthorized statuses go through auto-login with RelogCallback instead of reporting a
        // result.
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(activity, RelogCallback(activity, username, callback))
        } else {
            // Logged-in tracking runs for every other status, including error statuses.
            activity.getTracker()?.setLoggedIn(username, true)
            callback.onResult(if (response.body() != null && response.isSuccessful()) response.body() else null)
        }
    }

    override fun onFailure(call: ApiCall<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }
}
