// Stand-in for the Stripe Android SDK: the publishable key the app set up Stripe with.
package com.stripe.android

import android.content.Context

data class PaymentConfiguration(val publishableKey: String) {
    companion object {
        private var instance: PaymentConfiguration? = null

        @JvmStatic
        fun init(context: Context, publishableKey: String) {
            // The key is only held in memory here, while the SDK also saves it so that getInstance
            // can reload it.
            instance = PaymentConfiguration(publishableKey)
        }

        /** Throws IllegalStateException before init. */
        @JvmStatic
        fun getInstance(context: Context): PaymentConfiguration =
            instance ?: throw IllegalStateException("PaymentConfiguration was not initialized. Call PaymentConfiguration.init().")
    }
}
