// Stand-in for the Stripe Android SDK: opens the payment method picker; the pick comes back in the result intent.
package com.stripe.android.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.stripe.android.model.PaymentMethod

class PaymentMethodsActivityStarter(private val activity: Activity) {

    fun startForResult(args: Args) {
        // args is ignored here, while the SDK passes its settings on to the picker.
        activity.startActivityForResult(
            Intent().setClassName(activity, "com.stripe.android.view.PaymentMethodsActivity"),
            REQUEST_CODE
        )
    }

    class Args private constructor() {
        class Builder {
            fun build(): Args = Args()
        }
    }

    /** The picked payment method; a result intent carries it as the extras of toBundle(). */
    data class Result(val paymentMethod: PaymentMethod?) {
        fun toBundle(): Bundle = Bundle().apply {
            putString(EXTRA_ID, paymentMethod?.id)
            putString(EXTRA_TYPE, paymentMethod?.type?.code)
        }

        companion object {
            private const val EXTRA_ID = "payment_method_id"
            private const val EXTRA_TYPE = "payment_method_type"

            /** Null when the intent carries no pick (the customer went back). */
            @JvmStatic
            fun fromIntent(intent: Intent?): Result? {
                // Two string extras are read here, rather than the parcelled result that the SDK
                // reads.
                val id = intent?.getStringExtra(EXTRA_ID) ?: return null
                val type = PaymentMethod.Type.values().firstOrNull { it.code == intent.getStringExtra(EXTRA_TYPE) }
                return Result(PaymentMethod(id, type))
            }
        }
    }

    companion object {
        const val REQUEST_CODE = 6000
    }
}
