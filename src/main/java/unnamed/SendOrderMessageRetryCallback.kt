/*
 * Continues a message send that the server refused as unauthorized. It takes the auto-login
 * outcome and either repeats ShopApiClient.sendOrderMessage with the same text, orderId and
 * callback, or ends the request.
 */
package unnamed

import com.google.gson.JsonArray
import com.cynenix.mrshop.base.view.BaseActivity

class SendOrderMessageRetryCallback(
    val activity: BaseActivity,
    val text: String?,
    val orderId: String?,
    val callback: ResultCallback2<JsonArray?>
) : ResultCallback2<Result2<Boolean>?> {

    /**
     * After auto-login, true resends the order message; false reports null and signals the failed
     * auto-login. A null result calls nothing.
     */
    override fun onResult(result: Result2<Boolean>?) {
        result?.let {
            if (it.value!!) {
                ShopApiClient.sendOrderMessage(
                    activity,
                    text,
                    orderId,
                    callback
                )
            } else {
                callback.onResult(null)
                // The callback is answered first, so the caller has its null result before the
                // activity reacts to the failed login.
                activity.onAutoLoginFailed(true)
            }
        }
    }
}
