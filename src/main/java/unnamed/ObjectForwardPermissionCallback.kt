package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class ObjectForwardPermissionCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<JsonObject?>
) : ResultCallback2<Result2<Boolean>?> {

    /**
     * After auto-login, true calls checkScratchToWin; false reports null and flags the failed
     * auto-login. A null result calls nothing.
     */
    override fun onResult(result: Result2<Boolean>?) {
        result?.let {
            if (!it.value!!) {
                callback.onResult(null)
                activity.onAutoLoginFailed(true)
            } else {
                ShopApiClient.checkScratchToWin(
                    activity,
                    callback
                )
            }
        }
    }
}
