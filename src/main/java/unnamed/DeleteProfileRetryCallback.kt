/*
 * Finishes a profile deletion that got an unauthorized reply, once auto-login has reported back.
 */
package unnamed

import com.cynenix.mrshop.base.view.BaseActivity

class DeleteProfileRetryCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<Boolean?>
) : ResultCallback2<Result2<Boolean>?> {

    /**
     * After auto-login, true calls deleteProfile; false reports null and flags the failed
     * auto-login.
     */
    override fun onResult(result: Result2<Boolean>?) {
        result?.let {
            if (!it.value!!) {
                callback.onResult(null)
                // The caller gets null first, which sets a failed login apart from a plain false,
                // and only then is the activity told.
                activity.onAutoLoginFailed(true)
            } else {
                ShopApiClient.deleteProfile(
                    activity,
                    callback
                )
            }
        }
    }
}
