/*
 * Handles the answer to the old-plus-new password change. It always closes the progress dialog
 * first, then shows the server's message in an alert. On success, pressing OK sets result code 1
 * and finishes the activity. On failure, the alert carries an error title and only closes itself.
 */
package com.cynenix.mrshop.profile.view

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import com.cynenix.softairgames.R
import unnamed.Dialogs
import unnamed.Result2
import unnamed.ResultCallback2

internal class PasswordChangeCallback(private val dialog: ProgressDialog, private val activity: EditPasswordActivity) :
    ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(result: Result2<Boolean?>?) {
        dialog.dismiss()
        // A null result leaves the form open with no alert.
        if (result == null) {
            return
        }
        // Only an exact true counts as success, so a null data value is handled as a failure.
        val success: Boolean = result.data == true
        if (success) {
            val context: Context = EditPasswordActivity.getContext(activity)
            val d = Dialogs.showAlertDialog(
                context, null, result.message,
                activity.getString(android.R.string.ok),
                 DialogInterface.OnClickListener { _, _ -> activity.setResult(1); activity.finish() }
            )
            d.show()
        } else {
            val context: Context = EditPasswordActivity.getContext(activity)
            val d = Dialogs.showAlertDialog(context, context.getString(R.string.error), result.message, "Ok", DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
            d.show()
        }
    }
}
