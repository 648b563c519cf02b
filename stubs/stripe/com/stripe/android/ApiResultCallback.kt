// Stand-in for the Stripe Android SDK: the outcome of a Stripe API call.
package com.stripe.android

interface ApiResultCallback<in ResultType> {
    fun onSuccess(result: ResultType)

    fun onError(e: Exception)
}
