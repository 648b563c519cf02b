// Stand-in for the Stripe Android SDK: the payment sheet; it ends cancelled unless a test approves (Stripe.approveNextPayment).
package com.stripe.android.paymentsheet

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import com.stripe.android.Stripe

class PaymentSheet(activity: ComponentActivity, private val callback: PaymentSheetResultCallback) {

    /** The callback hears on the main looper: Completed when the customer approved, else Canceled. */
    fun presentWithPaymentIntent(paymentIntentClientSecret: String, configuration: Configuration? = null) {
        // No sheet is shown, and the secret and configuration are ignored; unlike the SDK, this
        // never ends Failed.
        val result = if (Stripe.takeApproval()) PaymentSheetResult.Completed else PaymentSheetResult.Canceled
        Handler(Looper.getMainLooper()).post { callback.onPaymentSheetResult(result) }
    }

    data class Configuration(
        val merchantDisplayName: String,
        val customer: CustomerConfiguration? = null,
        val googlePay: GooglePayConfiguration? = null,
        val primaryButtonColor: ColorStateList? = null,
        val allowsDelayedPaymentMethods: Boolean = false
    )

    data class CustomerConfiguration(val id: String, val ephemeralKeySecret: String)

    data class GooglePayConfiguration(
        val environment: Environment,
        val countryCode: String,
        val currencyCode: String? = null
    ) {
        enum class Environment {
            Production,
            Test
        }
    }
}
