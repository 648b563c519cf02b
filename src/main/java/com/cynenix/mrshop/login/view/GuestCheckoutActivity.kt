/*
 * Logs in as a guest with the id from AuthStore, showing a progress dialog until the reply, then
 * answers the caller or shows the refusal.
 */
package com.cynenix.mrshop.login.view

import android.content.Intent
import android.os.Bundle
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import unnamed.ApiResult
import unnamed.AuthStore
import unnamed.Dialogs
import unnamed.ResultCallback2
import unnamed.ShopApiClient

/**
 * Checkout as a guest: logs the device's guest in with the shop (POST login) and answers RESULT_OK,
 * with the caller's "goToCartAfterAuth" back; a refusal is shown and the screen closes.
 */
class GuestCheckoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.guest_checkout)
        val dialog = Dialogs.showProgress(this)
        ShopApiClient.loginAsGuest(this, AuthStore.getOrCreateGuestId(this), null, ResultCallback2<ApiResult?> { result ->
            dialog.dismiss()
            // A null result counts as a refusal, the same as one that is not a success.
            if (result?.isSuccess == true) {
                // The flag is passed back as received, false when absent, so the caller decides
                // whether to open the cart.
                setResult(RESULT_OK, Intent().putExtra("goToCartAfterAuth", intent.getBooleanExtra("goToCartAfterAuth", false)))
                finish()
            } else {
                // Closing only after OK leaves the result unset, so the caller gets the default
                // RESULT_CANCELED.
                Dialogs.showDialog(this, getString(R.string.attention), result?.message ?: getString(R.string.error_generic),
                    getString(android.R.string.ok)) { _, _ -> finish() }.show()
            }
        })
    }
}
