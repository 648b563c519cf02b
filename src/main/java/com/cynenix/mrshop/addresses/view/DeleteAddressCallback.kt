/*
 * Handles the result of an online address delete. On success it reloads the list on the UI thread;
 * on failure it shows the error message in a dialog whose Ok button dismisses it.
 */
package com.cynenix.mrshop.addresses.view

import com.cynenix.softairgames.R
import unnamed.ApiError
import unnamed.Dialogs
import unnamed.ErrorResultCallback

class DeleteAddressCallback(
    private val activity: AddressesListActivity
) : ErrorResultCallback<Unit> {
    override fun onResult(result: Unit) {
        activity.runOnUiThread {
            activity.loadAddresses()
        }
    }

    override fun onError(error: ApiError) {
        activity.runOnUiThread {
            Dialogs.showDialog(
                activity.context,
                activity.context.getString(R.string.address_list_error),
                error.message,
                "Ok"
            ) { d, which -> d.dismiss() }.show()
        }
    }
}
