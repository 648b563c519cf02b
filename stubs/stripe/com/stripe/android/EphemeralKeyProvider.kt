// Stand-in for the Stripe Android SDK: the app's source of customer ephemeral keys.
package com.stripe.android

fun interface EphemeralKeyProvider {
    fun createEphemeralKey(apiVersion: String, keyUpdateListener: EphemeralKeyUpdateListener)
}
