package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class LogoutResponseCallback(
    val activity: BaseActivity,
    val id: String,
    val callback: ResultCallback2<JsonObject?>
) : ApiCallback<JsonObject> {

    override fun onResponse(call: ApiCall<JsonObject>, response: ApiResponse<JsonObject>) {
        // Unauthorized statuses retry through LogoutPermissionCallback instead of reporting.
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(activity, LogoutPermissionCallback(activity, id, callback))
        } else {
            // id is passed as the tracked user and marked logged in for every non-unauthorized
            // status.
            activity.getTracker()?.setLoggedIn(id, true)
            callback.onResult(if (response.body() != null && response.isSuccessful()) response.body() else null)
        }
    }

    override fun onFailure(call: ApiCall<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }
}
