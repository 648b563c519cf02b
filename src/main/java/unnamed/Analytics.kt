/*
 * Turns app events into Firebase Analytics events. Every public method builds its parameters as
 * key-value pairs and passes them to log, which copies them into a Bundle by type and sends the
 * event. Many methods only forward to another, so several names record the same event. Collection
 * is set once at construction, and only enable changes it afterwards.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics events, sent to Firebase Analytics. Collection follows the user's answer to
 * the consent dialog (SessionManager.getAnalyticsUsage); enable() turns it on once accepted.
 */
class Analytics(private val context: Context) {
    private val firebase: FirebaseAnalytics = FirebaseAnalytics.getInstance(context).also {
        // Collection starts on only when getAnalyticsUsage returns 1; any other value starts with
        // it off.
        it.setAnalyticsCollectionEnabled(SessionManager.getAnalyticsUsage(context) == 1)
    }

    private fun log(event: String, vararg params: Pair<String, Any?>) {
        val bundle = Bundle()
        for ((key, value) in params) {
            // Types are tested in order, and Long, Float and every other object fall through to
            // toString and are sent as text; for example, a Float 1.5 becomes "1.5".
            when (value) {
                // A null value is skipped, so its key is simply missing; logAddToCart's null
                // customer_id never appears.
                null -> {}
                is Boolean -> bundle.putBoolean(key, value)
                is Int -> bundle.putInt(key, value)
                is Double -> bundle.putDouble(key, value)
                else -> bundle.putString(key, value.toString())
            }
        }
        firebase.logEvent(event, bundle)
    }

    /**
     * No method turns collection off again; only a new Analytics instance rereads the stored
     * choice.
     */
    fun enable() = firebase.setAnalyticsCollectionEnabled(true)

    // Screens
    fun trackScreen(activity: Activity?, screen: String?) = log("screen_view",
        "screen_name" to screen, "screen_class" to activity?.javaClass?.simpleName)
    fun logScreen(activity: Activity?, screen: String?) = trackScreen(activity, screen)
    fun trackScreen(screen: String?) = trackScreen(null, screen)
    /**
     * Logs edit_password_view and is also reached through onEditPasswordResumed.
     */
    fun trackScreenView() = log("edit_password_view")
    fun resumeTracking() = log("addresses_resume")
    fun onAddressesResumed() = resumeTracking()
    fun onEditPasswordResumed() = trackScreenView()
    fun trackResume() = log("login_resume")
    fun trackEditResume() = log("edit_profile_resume")
    fun trackSignUpResume() = log("signup_resume")

    // Account
    fun trackLogin() = log("login")
    fun logLogin() = trackLogin()
    /**
     * A null loggedIn drops the logged_in parameter and leaves only id.
     */
    fun setLoggedIn(id: String?, loggedIn: Boolean?) = log("logged_in", "id" to id, "logged_in" to loggedIn)
    fun resetSession() = log("session_reset")
    fun trackConsents(newsletter: Boolean?, optin: Boolean?) = log("consents", "newsletter" to newsletter, "optin" to optin)
    fun trackCustomerUpdate() = log("customer_update")
    fun trackPasswordChange() = log("password_change")
    fun trackAddressCreate() = log("address_create")
    fun trackAddressUpdate(addressId: String?) = log("address_update", "address_id" to addressId)

    // Catalog
    fun trackProductView(productId: String?, inWishlist: Boolean, name: String?) = log("view_item",
        "item_id" to productId, "in_wishlist" to inWishlist, "item_name" to name)
    fun trackCategoryView(categoryId: String?) = log("view_item_list", "item_list_id" to categoryId)
    fun trackCategory() = log("category")
    fun trackSpecialOffers() = log("special_offers")
    fun trackNewProducts() = log("new_products")
    fun trackBrands() = log("brands")
    fun trackAddToWishlist(product: Product, quantity: Double) = log("add_to_wishlist",
        "item_id" to product.id, "quantity" to quantity)
    fun logPlayStoreClick() = log("play_store_click")
    fun logPlayStoreLinkClick() = log("play_store_link_click")

    // Cart and checkout
    fun logAddToCart(product: Product, quantity: Double) = trackAddToCart(product.id, quantity, null)
    fun trackAddToCart(productId: String?, quantity: Double, customerId: String?) = log("add_to_cart",
        "item_id" to productId, "quantity" to quantity, "customer_id" to customerId)
    /**
     * The Int quantity is widened to Double and the token is not sent, so this records the same
     * event as trackAddToCart with no customer.
     */
    fun onAddToCart(productId: String?, quantity: Int, token: String?) = trackAddToCart(productId, quantity.toDouble(), null)
    fun trackProductRemoved(productId: String?) = log("remove_from_cart", "item_id" to productId)
    fun trackCartItemRemoved(item: CartItem2) = trackProductRemoved(item.productId)
    fun logCartViewed(cart: Cart) = log("view_cart", "value" to cart.total)
    fun logCartUpdated(cart: Cart?) = log("cart_updated", "value" to cart?.total)
    fun trackCoupon(code: String?) = log("coupon_applied", "coupon" to code)
    fun onCouponRemoved(code: String?) = log("coupon_removed", "coupon" to code)
    fun trackCheckoutAddresses(billingId: String?, shippingId: String?) = log("add_shipping_info",
        "billing_address" to billingId, "shipping_address" to shippingId)
    /**
     * Logs add_shipping_info, as trackCheckoutAddresses does, but with the cart total and carrier
     * in place of address ids.
     */
    fun applyCart(cart: Cart, carrierName: String?) = log("add_shipping_info",
        "value" to cart.total, "shipping_tier" to carrierName)
    /**
     * Records add_payment_info with the method name as given; AnalyticsTracker.track routes here.
     */
    fun applyAmazonPay(cart: Cart, method: String?) = log("add_payment_info",
        "value" to cart.total, "payment_type" to method)
    /**
     * extra is accepted but never logged; onReferenceResult forwards here unchanged.
     */
    fun trackPayment(reference: String?, success: Boolean, extra: Any?) = log("payment",
        "transaction_id" to reference, "success" to success)
    fun onReferenceResult(reference: String?, success: Boolean, extra: Any?) = trackPayment(reference, success, extra)
    /**
     * A null cart drops value, leaving only transaction_id.
     */
    fun trackOrder(cart: Cart?, reference: String?) = log("purchase",
        "transaction_id" to reference, "value" to cart?.total)
}
