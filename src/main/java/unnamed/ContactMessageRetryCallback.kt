/*
 * Second step of sending a contact message after auto-login: it either repeats the send with the
 * stored fields or ends it with null.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity
import java.io.File

class ContactMessageRetryCallback(
    val activity: BaseActivity,
    val agree: Boolean,
    val email: String,
    val message: String,
    val contact: Int,
    val orderId: String?,
    val attachment: File?,
    val callback: ResultCallback2<Boolean?>
) : ResultCallback2<Result2<Boolean>?> {

    /**
     * After auto-login, true resends the contact message with the same fields and attachment.
     * False reports null, not false, and flags the failed auto-login.
     */
    override fun onResult(result: Result2<Boolean>?) {
        // A null result ends here without calling the callback at all.
        result?.let {
            // A non-null result must carry a non-null value, or !! throws.
            if (!it.value!!) {
                callback.onResult(null)
                activity.onAutoLoginFailed(true)
            } else {
                ShopApiClient.sendContactMessage(
                    activity,
                    agree,
                    email,
                    message,
                    contact,
                    orderId,
                    attachment,
                    callback
                )
            }
        }
    }
}
