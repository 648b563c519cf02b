/*
 * Handles the server's reply to an order message and always answers one ResultCallback2. A normal
 * reply or a failed call ends in exactly one callback.onResult, carrying the message array or
 * null. An unauthorized reply instead goes to ShopApiClient.autoLogin, whose retry callback may
 * resend the message and answer the same callback later.
 */
package unnamed

import com.google.gson.JsonArray
import com.cynenix.mrshop.base.view.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The text and orderId are kept only so that a resend after auto-login can repeat the same
 * request.
 */
class SendOrderMessageCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<JsonArray?>,
    val text: String?,
    val orderId: String?
) : Callback<JsonArray> {

    override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
        // An unauthorized response retries via SendOrderMessageRetryCallback, which calls
        // sendOrderMessage with text and orderId.
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(
                activity,
                SendOrderMessageRetryCallback(
                    activity,
                    text,
                    orderId,
                    callback
                )
            )
        } else {
            // Null unless the status is successful and the body is a JSON array; an empty array
            // still passes through.
            val messages = if (!response.isSuccessful() || response.body() == null || !response.body()!!.isJsonArray) null else response.body()!!.asJsonArray

            callback.onResult(messages)
        }
    }

    override fun onFailure(call: Call<JsonArray>, t: Throwable) {
        // Wenn die Anfrage nicht erfolgreich durchgeführt werden konnte, dann geben wir null zurück.
        callback.onResult(null)
    }
}
