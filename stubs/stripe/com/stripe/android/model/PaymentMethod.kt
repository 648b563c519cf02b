// Stand-in for the Stripe Android SDK: a customer's payment method (a card, ...).
package com.stripe.android.model

/** Stand-in constructor: the real one carries the method's details too. */
data class PaymentMethod(
    @JvmField val id: String?,
    @JvmField val type: Type?
) {
    enum class Type(@JvmField val code: String) {
        /**
         * Card is the only type here; the SDK has many.
         */
        Card("card")
    }
}
