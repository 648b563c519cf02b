/*
 * View model for an empty-state screen: it picks a title, message and button label from string
 * resources by topic, and runs a topic-specific action when the button is pressed. Two observable
 * flags, emptyList and showButton, control what bound layouts show. The texts are looked up again
 * through the activity on every read. Both constructors hide the button for REVIEWS.
 */
package unnamed

import androidx.databinding.ObservableBoolean
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R

open class EmptyStateModel {

    val emptyList = ObservableBoolean()
    /**
     * Starts true; only the constructors clear it, and only for REVIEWS.
     */
    val showButton = ObservableBoolean(true)
    val context: BaseActivity
    val topic: EmptyStateTopic
    private var customTitle: String? = null
    private var customSubtitle: String? = null

    /**
     * Topics not listed here give null. PAYMENT_OK returns customTitle, which stays null when the
     * flag-taking constructor is used.
     */
    val emptyTitle: String?
        get() = when (topic) {
            EmptyStateTopic.WISHLIST -> context.getString(R.string.wishlist_empty_title)
            EmptyStateTopic.CART -> context.getString(R.string.cart_empty_title)
            EmptyStateTopic.PAYMENT_OK -> customTitle
            EmptyStateTopic.PAYMENT_FAILED -> context.getString(R.string.error_order_payment)
            EmptyStateTopic.REVIEWS -> context.getString(R.string.reviews_empty_title)
            else -> null
        }

    val emptyMessage: String?
        get() = when (topic) {
            EmptyStateTopic.WISHLIST -> context.getString(R.string.wishlist_empty_message)
            EmptyStateTopic.CART -> context.getString(R.string.cart_empty_message)
            EmptyStateTopic.PAYMENT_OK -> customSubtitle
            EmptyStateTopic.PAYMENT_FAILED -> context.getString(R.string.order_placed_error_subtitle)
            EmptyStateTopic.REVIEWS -> context.getString(R.string.reviews_empty_message)
            else -> null
        }

    val actionText: String?
        get() = when (topic) {
            EmptyStateTopic.WISHLIST -> context.getString(R.string.search_now)
            EmptyStateTopic.CART -> context.getString(R.string.search_now)
            EmptyStateTopic.PAYMENT_OK -> context.getString(R.string.thank_you_button_title)
            EmptyStateTopic.PAYMENT_FAILED -> context.getString(R.string.back_to_summary)
            EmptyStateTopic.REVIEWS -> context.getString(R.string.leave_review)
            else -> null
        }

    /**
     * Takes the empty state from the caller and leaves the custom texts null.
     */
    constructor(context: BaseActivity, topic: EmptyStateTopic, isEmptyList: Boolean) {

        this.context = context
        this.topic = topic
        emptyList.set(isEmptyList)

        if (topic == EmptyStateTopic.REVIEWS) {
            showButton.set(false)
        }
    }

    /**
     * Always marks the state as empty and stores texts that only PAYMENT_OK reads.
     */
    constructor(context: BaseActivity, topic: EmptyStateTopic, title: String?, subtitle: String?) {
        this.context = context
        this.topic = topic
        emptyList.set(true)
        customTitle = title
        customSubtitle = subtitle

        if (topic == EmptyStateTopic.REVIEWS) {
            showButton.set(false)
        }
    }

    /**
     * REVIEWS and any unlisted topic do nothing here. The navigator calls throw if navigator is
     * null.
     */
    fun onActionClick() {
        when (topic) {
            EmptyStateTopic.WISHLIST -> context.navigator!!.openSearch()
            EmptyStateTopic.CART -> context.navigator!!.openSearch()
            EmptyStateTopic.PAYMENT_OK -> {
                // Tracks the payment before the application's post-payment reset runs.
                AnalyticsTracker.trackPaymentSuccess(context)
                (context.application as MrShopApplication).resetAfterPayment()
            }
            EmptyStateTopic.PAYMENT_FAILED -> context.finish()
            else -> {}
        }
    }

    /**
     * Lets the owner update the empty state after construction.
     */
    fun setEmptyList(isProductsEmptyList: Boolean) {
        emptyList.set(isProductsEmptyList)
    }
}
