/*
 * Handles the reply to a contact-form submission and reports true, false or null to the caller's
 * callback. An unauthorized status hands every form field to ContactMessageRetryCallback through
 * auto-login. That callback sends the message again, so the caller hears only the final outcome.
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContactMessageCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<Boolean?>,
    val agree: Boolean,
    val email: String,
    val message: String,
    val contact: Int,
    val orderId: String?,
    val attachment: File?
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // Unauthorized responses retry through auto-login, and the result then comes from
        // ContactMessageRetryCallback.
        if (ApiConfig.isUnauthorized(response.code())) {
            // The original callback travels along, so the resent message reports to the same
            // caller.
            ShopApiClient.autoLogin(
                activity, ContactMessageRetryCallback(
                    activity, agree,
                    email, message, contact, orderId, attachment, callback
                )
            )
        } else {
            // Prüfen, wie es gelaufen ist ...
            if (response.code() == 200) {
                // Only exactly 200 counts as success; any other status, even another 2xx, reports
                // false.
                callback.onResult(true)
            } else {
                callback.onResult(false)
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // Network failures report false, while a failed auto-login reports null.
        callback.onResult(false)
    }
}
