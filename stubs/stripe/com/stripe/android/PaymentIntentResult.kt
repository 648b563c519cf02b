// Stand-in for the Stripe Android SDK: a payment intent after the customer's authentication step.
package com.stripe.android

import com.stripe.android.model.PaymentIntent

/**
 * There is no outcome field, unlike the SDK's result.
 */
class PaymentIntentResult internal constructor(val intent: PaymentIntent)
