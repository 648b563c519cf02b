// Stand-in for the Stripe Android SDK: a customer session; it asks the app's provider for an ephemeral key at once.
package com.stripe.android

import android.content.Context
import android.os.Handler
import android.os.Looper

class CustomerSession private constructor(private val keyProvider: EphemeralKeyProvider) {
    /** The last key JSON the provider gave, or null. */
    var ephemeralKeyJson: String? = null
        private set

    private fun requestKey() {
        keyProvider.createEphemeralKey(Stripe.API_VERSION, object : EphemeralKeyUpdateListener {
            override fun onKeyUpdate(stripeResponseJson: String) {
                ephemeralKeyJson = stripeResponseJson
            }

            override fun onKeyUpdateFailure(responseCode: Int, message: String) {
                ephemeralKeyJson = null
            }
        })
    }

    companion object {
        private var instance: CustomerSession? = null

        /** The provider is asked for a key on the main looper. */
        @JvmStatic
        fun initCustomerSession(context: Context, ephemeralKeyProvider: EphemeralKeyProvider) {
            val session = CustomerSession(ephemeralKeyProvider)
            instance = session
            Handler(Looper.getMainLooper()).post { session.requestKey() }
        }

        /** Throws IllegalStateException before initCustomerSession. */
        @JvmStatic
        fun getInstance(): CustomerSession =
            instance ?: throw IllegalStateException("Attempted to get instance of CustomerSession without initialization.")
    }
}
