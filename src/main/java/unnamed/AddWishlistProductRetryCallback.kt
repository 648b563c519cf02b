/*
 * Resumes adding productId to the wishlist once auto-login answers: success repeats the request
 * through ShopApiClient, and failure answers null and calls onAuthFailed(true).
 */
package unnamed

import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity

class AddWishlistProductRetryCallback(
    val activity: BaseActivity,
    val productId: String,
    val complete: ResultCallback2<JsonObject?>
) : ResultCallback2<Result2<Boolean>> {

    override fun onResult(success: Result2<Boolean>?) {
        // A null login result answers nothing.
        if (success != null) {
            if (success.success) {
                ShopApiClient.addToWishlist(activity, productId, complete)
            } else {
                complete.onResult(null)
                activity.onAuthFailed(true)
            }
        }
    }
}
