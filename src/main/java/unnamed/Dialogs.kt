/*
 * Builds the app's alert and progress dialogs in one place. The message, choice and confirm
 * builders return a dialog or builder without showing it, so the caller decides when to show it.
 * The list and input dialogs and showProgress are shown at once. The many one-line functions are
 * aliases that forward to showDialog, showProgress or dismiss, so a change to those bodies reaches
 * every alias. Input dialogs report back through DialogInputCallback.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import com.github.reinaldoarrosi.maskededittext.MaskedEditText

/** The app's dialogs: message, confirm, choice, list and input dialogs, and progress. */
object Dialogs {

    /** A message with one button; the caller shows it. */
    @JvmStatic
    fun showDialog(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?): Dialog =
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, listener).create()

    // The same message dialog under the names its callers use.
    @JvmStatic fun create(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(context, title, message, button, listener)
    @JvmStatic fun createDialog(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(context, title, message, button, listener)
    @JvmStatic fun buildAlertDialog(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(context, title, message, button, listener)
    @JvmStatic fun buildMessageDialog(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(context, title, message, button, listener)
    @JvmStatic fun createAlertDialog(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(context, title, message, button, listener)
    @JvmStatic fun showAlertDialog(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(context, title, message, button, listener)
    @JvmStatic fun messageDialog(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(context, title, message, button, listener)
    @JvmStatic fun buildAlert(context: Context, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(context, title, message, button, listener)
    /**
     * Unlike the other aliases, this one takes a nullable Activity and throws NullPointerException
     * at once when it is null.
     */
    @JvmStatic fun createMessageDialog(activity: Activity?, title: String?, message: String?, button: String?, listener: DialogInterface.OnClickListener?) =
        showDialog(activity!!, title, message, button, listener)

    /** Two buttons; the caller adds its view and shows it. */
    @JvmStatic
    fun createConfirmDialog(activity: BaseActivity, title: String?, positive: String?, onPositive: DialogInterface.OnClickListener?,
                            negative: String?, onNegative: DialogInterface.OnClickListener?): AlertDialog.Builder =
        AlertDialog.Builder(activity).setTitle(title).setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative)

    /** A list of options; the caller shows it. */
    @JvmStatic
    fun createChoiceDialog(activity: BaseActivity?, title: String?, options: Array<String>, listener: DialogInterface.OnClickListener?): Dialog =
        AlertDialog.Builder(activity).setTitle(title).setItems(options, listener).create()

    /** Shows a list of messages with a closing button. */
    @JvmStatic
    fun showListDialog(context: Context, title: String?, items: List<*>, cancel: String?, listener: DialogInterface.OnClickListener?): Dialog =
        AlertDialog.Builder(context).setTitle(title).setItems(items.map { it.toString() }.toTypedArray(), null)
            .setNegativeButton(cancel, listener).show()

    /** Shows a text input; [hint] goes in the empty field, [inputType] sets the keyboard. */
    @JvmStatic
    fun showInputDialog(context: Context, title: String?, message: String?, hint: String?, placeholder: Char?, inputType: Int,
                        positive: String?, negative: String?, callback: DialogInputCallback): Dialog {
        val input = EditText(context)
        input.hint = hint
        // inputType takes the platform InputType flags; for example, TYPE_CLASS_NUMBER brings up a
        // number keyboard.
        input.inputType = inputType
        return showInput(context, title, message, input, positive, negative, callback)
    }

    /** Shows a masked input (e.g. a phone number mask), prefilled with [text]. */
    @JvmStatic
    fun showInputDialog(context: Context, title: String?, message: String?, mask: String, placeholder: Char, text: String?,
                        positive: String?, negative: String?, callback: DialogInputCallback): Dialog {
        // The mask and placeholder go to MaskedEditText, and a null text leaves the field empty.
        val input = MaskedEditText(context, mask, placeholder)
        if (text != null) input.setText(text)
        return showInput(context, title, message, input, positive, negative, callback)
    }

    private fun showInput(context: Context, title: String?, message: String?, input: EditText, positive: String?, negative: String?,
                          callback: DialogInputCallback): Dialog {
        // A null positive label falls back to the platform OK text, so a confirm button always
        // exists. The callback receives the EditText itself and reads the text from it.
        val builder = AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input)
            .setPositiveButton(positive ?: context.getString(android.R.string.ok)) { _, _ -> callback.onConfirm(input) }
            .setOnCancelListener { callback.onCancel() }
        // Without a negative label there is no cancel button; the back key still cancels, and that
        // reaches onCancel through the cancel listener.
        if (negative != null) builder.setNegativeButton(negative) { _, _ -> callback.onCancel() }
        // show() builds and displays the dialog in one step, and returns it so the caller can
        // dismiss it later.
        return builder.show()
    }

    /** What an input dialog reports: the confirmed field (onConfirm, or onInput for the masked one), or a cancel. */
    interface DialogInputCallback {
        /**
         * Implementers may override either method. onConfirm forwards to onInput by default and
         * onInput does nothing, so overriding neither one ignores the confirmation.
         */
        fun onConfirm(editText: EditText?) = onInput(editText)
        fun onInput(editText: EditText?) {}
        /**
         * onCancel has no default, so every implementer must handle both the negative button and a
         * cancel.
         */
        fun onCancel()
    }

    @JvmStatic
    fun showProgress(context: Context): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setMessage(context.getString(R.string.loading))
        // Because the dialog cannot be cancelled, the back key cannot close it; it stays until
        // dismiss is called.
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    @JvmStatic fun showProgressDialog(context: Context): ProgressDialog = showProgress(context)
    @JvmStatic fun createProgressDialog(context: Context): ProgressDialog = showProgress(context)

    @JvmStatic
    fun dismiss(dialog: ProgressDialog?) {
        // A null or already hidden dialog is skipped, so a second call does nothing.
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }

    @JvmStatic fun dismissProgress(dialog: ProgressDialog?) = dismiss(dialog)
}
