package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class ObjectForwardCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<JsonObject?>
) : ApiCallback<JsonObject> {

    override fun onResponse(call: ApiCall<JsonObject>, response: ApiResponse<JsonObject>) {
        // Unauthorized statuses retry via auto-login.
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(
                activity,
                ObjectForwardPermissionCallback(activity, callback)
            )
        } else {
            // The body is passed on without a status check; it is null when the response carries
            // none.
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: ApiCall<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }
}
