/*
 * Handles the outcome of the social-login password update. Each path dismisses the progress dialog
 * and then builds its alert inside runOnUiThread, so the caller's thread does not matter. An error
 * shows the ApiError message under an error title. Success shows the fixed edit_success text, and
 * pressing OK sets result code 1 and finishes, the same as PasswordChangeCallback.
 */
package com.cynenix.mrshop.profile.view

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import com.cynenix.softairgames.R
import unnamed.ApiError
import unnamed.Dialogs
import unnamed.ErrorResultCallback

internal class PasswordUpdateCallback(private val dialog: ProgressDialog, private val activity: EditPasswordActivity) :
    ErrorResultCallback<Unit> {
    override fun onError(error: ApiError) {
        dialog.dismiss()
        // runOnUiThread runs the block at once when already on the main thread; otherwise it posts
        // the block there.
        activity.runOnUiThread { showError(activity, error) }
    }

    override fun onResult(result: Unit) {
        dialog.dismiss()
        activity.runOnUiThread { showSuccess(activity) }
    }

    companion object {
        private fun showError(activity: EditPasswordActivity, error: ApiError) {
            val context: Context = EditPasswordActivity.getContext(activity)
            val d = Dialogs.showAlertDialog(context, context.getString(R.string.error), error.message, "Ok", DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
            d.show()
        }

        private fun showSuccess(activity: EditPasswordActivity) {
            val context: Context = EditPasswordActivity.getContext(activity)
            val d = Dialogs.showAlertDialog(
                context, null,
                context.getString(R.string.edit_success),
                activity.getString(android.R.string.ok),
                DialogInterface.OnClickListener { _, _ -> activity.setResult(1); activity.finish() }
            )
            d.show()
        }
    }
}
