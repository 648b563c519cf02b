/*
 * Handles the server's answer to an address deletion from the address list. On success it drops
 * the address from the local store and reloads the list. On failure it shows the server's message
 * in a dialog.
 */
package com.cynenix.mrshop.addresses.view

import com.cynenix.softairgames.R
import unnamed.DatabaseHelper
import unnamed.Dialogs
import unnamed.Result2
import unnamed.ResultCallback2

/**
 * A null result is ignored. data must be non-null or the !! throws. On true, the local record is
 * removed before reloading.
 */
class DeleteFromConfirmCallback(
    private val addressId: String,
    private val activity: AddressesListActivity
) : ResultCallback2<Result2<Boolean>> {
    override fun onResult(deleteResult: Result2<Boolean>?) {
        deleteResult?.let { deleteData ->
            if (deleteData.data!!) {
                // The local record is removed before loadAddresses runs.
                DatabaseHelper.getInstance()?.clearAddressById(addressId)
                activity.loadAddresses()
            } else {
                // The dialog's only button dismisses it, and the list is left unchanged.
                Dialogs.showDialog(
                    activity.context,
                    activity.context.getString(R.string.address_list_error),
                    deleteData.message,
                    "Ok"
                ) { d, which -> d.dismiss() }.show()
            }
        }
    }
}
