// Stand-in for the Stripe Android SDK: what payment intents have in common.
package com.stripe.android.model

interface StripeIntent {
    val id: String?
    val status: Status?

    enum class Status(val code: String) {
        // There are fewer statuses than in the SDK, which also has RequiresAction, Processing and
        // Canceled.
        RequiresPaymentMethod("requires_payment_method"),
        RequiresConfirmation("requires_confirmation"),
        Succeeded("succeeded")
    }
}
