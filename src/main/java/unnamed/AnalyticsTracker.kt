/*
 * Gives screens a narrower set of calls, each mapped to one Analytics method with fixed defaults.
 */
package unnamed

import android.content.Context
import com.cynenix.mrshop.base.view.BaseActivity

/** The second tracker the screens report to: screens, cart, wishlist and purchases, through Analytics. */
class AnalyticsTracker(context: Context) {
    /**
     * Each tracker owns its own Analytics, which reads the consent setting when it is created.
     */
    private val analytics = Analytics(context)

    fun trackScreen(screen: String?) = analytics.trackScreen(screen)
    fun logScreen(screen: String?) = trackScreen(screen)
    fun track(cart: Cart, paymentMethod: String?) = analytics.applyAmazonPay(cart, paymentMethod)
    fun logCartViewed(cart: Cart) = analytics.logCartViewed(cart)
    /**
     * Cart and wishlist adds always report a quantity of 1.0.
     */
    fun trackAddToCart(product: Product) = analytics.logAddToCart(product, 1.0)
    fun trackAddToWishlist(product: Product) = analytics.trackAddToWishlist(product, 1.0)
    fun trackPurchase(cart: Cart?, reference: String?) = analytics.trackOrder(cart, reference)

    companion object {
        @JvmStatic
        fun trackPaymentSuccess(activity: BaseActivity) {
            // When the activity has no tracker, the event is skipped.
            activity.getAnalyticsTracker()?.trackScreen("payment_success")
        }
    }
}
