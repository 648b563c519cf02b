// Stand-in for the Stripe Android SDK: authentication of payments; unpaid unless a test approves (Stripe.approveNextPayment).
package com.stripe.android

import android.app.Activity
import android.app.ActivityThread
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent

class Stripe(context: Context, publishableKey: String) {
    // The payment waiting for its authentication screen's result: client secret and whether the customer approved.
    private var pending: Pair<String, Boolean>? = null

    /** Opens the authentication screen (3D Secure) for the payment, for a result with PAYMENT_REQUEST_CODE. */
    fun handleNextActionForPayment(activity: Activity, clientSecret: String) {
        pending = clientSecret to takeApproval()
        activity.startActivityForResult(
            Intent().setClassName(activity, "com.stripe.android.view.PaymentAuthWebViewActivity")
                .putExtra("client_secret", clientSecret),
            PAYMENT_REQUEST_CODE
        )
    }

    /**
     * Takes the authentication screen's result (false for any other request): the payment intent, on the
     * main looper, now awaiting confirmation when the customer approved, else needing another payment method.
     */
    fun onPaymentResult(requestCode: Int, data: Intent?, callback: ApiResultCallback<PaymentIntentResult>): Boolean {
        // The data intent is never read here, unlike the SDK, which takes the payment's client
        // secret from it; the outcome comes only from the test approval.
        val (clientSecret, approved) = pending ?: return false
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false
        }
        pending = null
        val status = if (approved) StripeIntent.Status.RequiresConfirmation else StripeIntent.Status.RequiresPaymentMethod
        // The intent is built here rather than fetched from the Stripe API as in the SDK; the id
        // is the secret up to "_secret_", e.g. "pi_1_secret_x" gives "pi_1".
        val intent = PaymentIntent(clientSecret.substringBefore("_secret_"), status, clientSecret)
        Handler(Looper.getMainLooper()).post { callback.onSuccess(PaymentIntentResult(intent)) }
        return true
    }

    companion object {
        const val API_VERSION = "2020-03-02"
        const val PAYMENT_REQUEST_CODE = 50000

        // Test hook state; only consumed under the Application that set it (one per Robolectric test).
        private var approvedBy: Application? = null

        /**
         * Test hook: the customer approves the next Stripe payment step (PaymentSheet presentation or
         * authentication screen), which the next such request consumes. Without it the customer cancels.
         */
        @JvmStatic
        @Synchronized
        fun approveNextPayment() {
            approvedBy = ActivityThread.currentApplication()
        }

        @Synchronized
        internal fun takeApproval(): Boolean {
            val approved = approvedBy != null && approvedBy === ActivityThread.currentApplication()
            approvedBy = null
            return approved
        }
    }
}
