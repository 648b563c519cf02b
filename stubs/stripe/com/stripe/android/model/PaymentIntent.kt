// Stand-in for the Stripe Android SDK: a payment intent as Stripe last reported it.
package com.stripe.android.model

/**
 * Keeps only id, status and client secret of the SDK's many fields.
 */
data class PaymentIntent(
    override val id: String?,
    override val status: StripeIntent.Status?,
    val clientSecret: String?
) : StripeIntent
