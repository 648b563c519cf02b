package unnamed

import com.cynenix.mrshop.base.view.BaseActivity
import java.io.File

class ContactMessageRetryCallback(
    val activity: BaseActivity,
    val operationParent: Boolean,
    val name: String,
    val email: String,
    val topic: Int,
    val messageText: String?,
    val attachment: File?,
    val callback: ResultCallback2<Boolean?>
) : ResultCallback2<Result2<Boolean>?> {

    /**
     * After auto-login, true resends the contact message with the same fields and attachment.
     * False reports null, not false, and flags the failed auto-login.
     */
    override fun onResult(sp: Result2<Boolean>?) {
        sp?.let {
            if (!it.value!!) {
                callback.onResult(null)
                activity.onAutoLoginFailed(true)
            } else {
                ShopApiClient.sendContactMessage(
                    activity,
                    operationParent,
                    name,
                    email,
                    topic,
                    messageText,
                    attachment,
                    callback
                )
            }
        }
    }
}
