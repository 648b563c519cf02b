/*
 * Maps the HTTP reply of a profile deletion to a Boolean for the caller: true only for status 200,
 * and false for any other status or a transport failure. An unauthorized status instead starts
 * auto-login, and DeleteProfileRetryCallback takes over the result.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeleteProfileCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<Boolean?>
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Unauthorized responses retry through DeleteProfileRetryCallback, which calls
        // deleteProfile.
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(
                activity,
                DeleteProfileRetryCallback(activity, callback)
            )
        } else {
            // The tracker session is reset for every non-unauthorized status, before success is
            // known.
            activity.getTracker()?.resetSession()

            // Prüfen, wie es gelaufen ist ...
            if (response.code() == ApiConfig.HTTP_STATUS_OK) {
                // Only exactly 200 counts as success.
                callback.onResult(true)
            } else {
                callback.onResult(false)
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // A network or parsing failure reports false, not null; only the retry path reports null,
        // when auto-login fails.
        callback.onResult(false)
    }
}
