/*
 * Receives the outcome of the ShopApiClient address save. True sets addressesRetrieved, adds each
 * stored address to the adapter and shows the notice only when the adapter is empty; false or null
 * brings up an address-list error snackbar instead.
 */
package com.cynenix.mrshop.addresses.view

import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.cynenix.softairgames.R
import unnamed.ResultCallback2

class RefreshAddressesCallback(
    private val activity: AddressesListActivity
) : ResultCallback2<Boolean?> {
    override fun onResult(result: Boolean?) {
        if (result == true) {
            activity.addressesRetrieved = true
            activity.addressesStore.forEach { activity.adapter.add(it) }
            activity.noAddressesView.visibility = if (activity.adapter.itemCount == 0) View.VISIBLE else View.GONE
        } else {
            Snackbar.make(
                activity.window.decorView.rootView,
                activity.getString(R.string.address_list_error),
                Snackbar.LENGTH_LONG
            ).show()
        }
    }
}
