/*
 * Form checks that the account screens call from Java through @JvmStatic. The address check shows
 * one dialog covering all missing fields, while the password checks put an error on the EditText
 * at fault. openTerms and openSettings both build the terms URL from string resources and hand it
 * to the browser.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cynenix.mrshop.base.view.BaseActivity
import android.widget.EditText
import com.cynenix.softairgames.R

/** Checks of the address form, and the shop's terms page. */
object AddressValidator {

    /**
     * True when every field the address needs is filled in: names, street, city, the postcode and
     * the state when the country's rules show them, and the country. Otherwise says so in a dialog.
     */
    @JvmStatic
    fun validate(
        context: Context, rules: AddressInfo, firstName: String?, lastName: String?, address1: String?, address2: String?,
        city: String?, postcode: String?, dni: String?, company: String?, vatNumber: String?, phone: String?,
        phoneMobile: String?, country: Region?, state: Country?, alias: String?
    ): Boolean {
        // Postcode and state are required only when the rules show them: with the postcode visible
        // a blank one fails, and with it hidden a blank one passes. dni, company, vatNumber,
        // phone, phoneMobile, address2 and alias are never checked.
        val complete = !firstName.isNullOrBlank() && !lastName.isNullOrBlank() && !address1.isNullOrBlank() &&
            !city.isNullOrBlank() && country != null &&
            (!rules.isVisible(AddressInfo.Field.ADDRESS_POSTCODE) || !postcode.isNullOrBlank()) &&
            (!rules.isVisible(AddressInfo.Field.STATE_NAME) || state != null)
        if (!complete) {
            Dialogs.showDialog(context, context.getString(R.string.warning), context.getString(R.string.address_required_fields),
                context.getString(android.R.string.ok), null).show()
        }
        return complete
    }

    /** The new password is filled in and repeated the same; otherwise the field at fault says why. */
    @JvmStatic
    fun isValidNewPassword(context: Context, newPassword: EditText, confirm: EditText): Boolean =
        filled(context, newPassword) && filled(context, confirm) &&
            (newPassword.text.toString() == confirm.text.toString()).also {
                // This runs only after both fields passed filled, because && stops at the first
                // false; a mismatch marks only the confirmation field.
                if (!it) confirm.error = context.getString(R.string.passwords_not_matching)
            }

    /** The current password is filled in, and the new one as isValidNewPassword asks. */
    @JvmStatic
    fun isValidPasswordChange(context: Context, oldPassword: EditText, newPassword: EditText, confirm: EditText): Boolean =
        filled(context, oldPassword) && isValidNewPassword(context, newPassword, confirm)

    /**
     * Sets the error as a side effect, so a blank field is marked only if the && chain reaches it;
     * a blank new password leaves the confirmation unmarked.
     */
    private fun filled(context: Context, field: EditText): Boolean =
        field.text.isNotBlank().also { if (!it) field.error = context.getString(R.string.field_required) }

    /** A well-formed e-mail address. */
    @JvmStatic
    fun isValid(email: String?): Boolean = !email.isNullOrEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** Opens the shop's terms and conditions in the browser. */
    @JvmStatic
    fun openTerms(activity: Activity) {
        // The two parts are joined with a single slash, so base_url should have no trailing slash
        // and terms_path no leading one.
        val url = activity.getString(R.string.base_url) + "/" + activity.getString(R.string.terms_path)
        // startActivity throws ActivityNotFoundException when no app can handle ACTION_VIEW for
        // this URL.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** The order summary's terms link: the shop's terms page. */
    @JvmStatic
    fun openSettings(activity: BaseActivity) = openTerms(activity)
}
