/*
 * Backs a profile form used both to register a new account and to edit an existing one, chosen
 * once by isEditMode. Each network action opens a progress dialog from the activity, then picks a
 * backend from NetworkUtils.isConnected(): ShopifyRepository when it returns true, ShopApiClient
 * when it returns false. Results come back through callbacks that dismiss that dialog and report
 * to ProfileFormListener. Building the presenter in edit mode starts loadProfile from init, so the
 * listener must already accept onProfileLoaded when the constructor runs.
 */
package unnamed

import android.app.ProgressDialog
import androidx.appcompat.app.AlertDialog
import androidx.databinding.ObservableBoolean
import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import java.util.UUID

class ProfileFormPresenter(
    private val context: BaseActivity,
    private val listener: ProfileFormListener,
    val isEditMode: Boolean
) {

    /**
     * Observable flag for data binding; init sets it to true only in edit mode when the session
     * settings allow account deletion.
     */
    val showDeleteAccount = ObservableBoolean(false)
    val showAddressFields = ObservableBoolean(false)

    init {
        if (isEditMode) {
            loadProfile()
        }
        // A missing settings object or accountInfo counts as false, so the delete option stays
        // hidden.
        showDeleteAccount.set(
            (SessionManager.settingsFor(context)?.accountInfo?.canDeleteAccount ?: false) && isEditMode
        )
    }

    /**
     * Result handler for the ShopApiClient edit path: it dismisses the dialog and turns the
     * boolean into an edit result, with a localized error text only on failure. Unlike the
     * repository path, it calls the listener without switching to the UI thread.
     */
    class EditProfileCallback(
        private val dialog: ProgressDialog,
        private val presenter: ProfileFormPresenter
    ) : ResultCallback2<Boolean?> {
        override fun onResult(success: Boolean?) {
            dialog.dismiss()
            if (success!!) {
                presenter.listener.onEditProfileResult(true, null)
            } else {
                presenter.listener.onEditProfileResult(
                    false,
                    presenter.context.getString(R.string.edit_profile_error_edit_request)
                )
            }
        }
    }

    /**
     * The repository branch reads names by position, with index 0 as the first name and index 1 as
     * the last name. That matches the order in which loadProfile builds its two fields. The other
     * branch sends the whole list to ShopApiClient.
     */
    fun saveProfile(data: List<CustomFieldUpdateValue>?) {
        val waitDialog = context.progress()

        if (NetworkUtils.isConnected()) {
            val repository = ShopifyRepository(context)
            repository.updateCustomerProfile(
                data?.get(0)?.value.toString(),
                data?.get(1)?.value.toString(),
                "",
                object : ErrorResultCallback<ShopifyCustomer> {
                    // Both outcomes switch to the UI thread before touching the dialog and the
                    // listener.
                    override fun onResult(result: ShopifyCustomer) = context.runOnUiThread {
                        waitDialog.dismiss()
                        listener.onEditProfileResult(true, null)
                    }

                    override fun onError(error: ApiError) = context.runOnUiThread {
                        waitDialog.dismiss()
                        listener.onEditProfileResult(
                            false,
                            context.getString(R.string.edit_profile_error_edit_request)
                        )
                    }
                })
        } else {
            ShopApiClient.updateCustomer(
                context,
                data,
                EditProfileCallback(waitDialog, this)
            )
        }
    }

    /**
     * Used after the post-registration login; it posts to the UI thread before dismissing the
     * dialog and forwarding the result.
     */
    class RegisterCallback(
        private val presenter: ProfileFormPresenter,
        private val dialog: ProgressDialog
    ) : ResultCallback2<ApiResult?> {
        override fun onResult(result: ApiResult?) {
            presenter.context.runOnUiThread {
                dialog.dismiss()
                presenter.listener.onRegisterResult(result)
            }
        }
    }

    /**
     * Used for the ShopApiClient sign-up path; unlike RegisterCallback, it forwards the result on
     * the calling thread.
     */
    class RegisterResultCallback(
        private val dialog: ProgressDialog,
        private val presenter: ProfileFormPresenter
    ) : ResultCallback2<ApiResult?> {
        override fun onResult(res: ApiResult?) {
            dialog.dismiss()
            presenter.listener.onRegisterResult(res)
        }
    }

    fun register(
        provider: String?,
        identifier: String?,
        data: List<CustomFieldUpdateValue>?
    ) {
        val dialog = context.progress()

        if (NetworkUtils.isConnected()) {
            // Each value is found by its field id ("firstname", "lastname", "email", "passwd").
            // first throws if no item has that id, and the cast throws if the value is not a
            // String, so the form must supply all four as text.
            val firstName = data?.first { it?.id == "firstname" }?.value as String
            val lastName = data?.first { it?.id == "lastname" }?.value as String
            val emailFilled = data?.first { it?.id == "email" }?.value as String
            val passwordFilled = data?.first { it?.id == "passwd" }?.value as String
            // The value is turned into text and then into a Boolean, which is true only for "true"
            // in any case. For example, a null value becomes "null" and therefore false.
            val newsletter =
                kotlin.run { data?.first { it?.id == "newsletter" }?.value }.toString().toBoolean()
            val repository = ShopifyRepository(context)
            repository.createAccount(
                firstName,
                lastName,
                emailFilled,
                passwordFilled,
                "",
                newsletter = newsletter,
                object : ErrorResultCallback<Unit> {
                    // A creation error becomes a failed ApiResult, using the error's message or a
                    // generic sign-up text when it has none.
                    override fun onError(error: ApiError) {
                        context.runOnUiThread {
                            dialog.dismiss()
                            listener.onRegisterResult(
                                ApiResult(
                                    false,
                                    error.message ?: context.getString(R.string.signup_generic_error)
                                )
                            )
                        }
                    }

                    // Account creation alone does not finish registration. The dialog stays open
                    // while a login runs with the stored auth id and the session token, and
                    // RegisterCallback reports the final result.
                    override fun onResult(result: Unit) {
                        val session = AccountProvider.sessionFor(context)
                        val authId = AuthStore.getAuthId(context)
                        ShopApiClient.loginAsGuest(
                            context,
                            authId,
                            session?.token,
                            RegisterCallback(this@ProfileFormPresenter, dialog)
                        )
                    }
                })
        } else {
            ShopApiClient.signUp(
                context,
                provider,
                identifier,
                data,
                RegisterResultCallback(dialog, this@ProfileFormPresenter)
            )
        }
    }

    /**
     * Treats both false and null as a failed deletion and reports only a boolean to the listener.
     */
    class DeleteAccountCallback(
        private val dialog: ProgressDialog,
        private val presenter: ProfileFormPresenter
    ) : ResultCallback2<Boolean?> {
        override fun onResult(success: Boolean?) {
            dialog.dismiss()
            // A failed re-login answers null: the account was not deleted.
            if (success == true) {
                presenter.listener.onDeleteProfileResult(true)
            } else {
                presenter.listener.onDeleteProfileResult(false)
            }
        }
    }

    /**
     * Unlike saving and registering, deletion has no connectivity check and always goes through
     * ShopApiClient.
     */
    fun deleteAccount() {
        val dialog = context.progress()
        ShopApiClient.deleteProfile(context, DeleteAccountCallback(dialog, this))
    }

    /**
     * The edit-mode check repeats the one in init, so a direct call in registration mode does
     * nothing.
     */
    fun loadProfile() {
        if (isEditMode) {
            if (NetworkUtils.isConnected()) {
                val repository = ShopifyRepository(context)
                repository.fetchCustomer(object : ErrorResultCallback<ShopifyCustomer?> {
                    override fun onError(error: ApiError) {
                        listener.onProfileLoaded(null)
                    }

                    // Builds two text fields, first name then last name, with name validation and
                    // fresh random ids on every load. A null customer yields fields with null
                    // values.
                    override fun onResult(customer: ShopifyCustomer?) {
                        var customFields: MutableList<CustomFieldInfo> = ArrayList()
                        val type = CustomFieldInfo.FieldType.TEXT
                        val validation = CustomFieldInfo.InputValidation.IS_GENERIC_NAME
                        customFields.add(
                            CustomFieldInfo(
                                UUID.randomUUID().toString(),
                                context.getString(R.string.first_name),
                                type.code,
                                true,
                                true,
                                customer?.firstName,
                                validation.code,
                                ""
                            )
                        )
                        customFields.add(
                            CustomFieldInfo(
                                UUID.randomUUID().toString(),
                                context.getString(R.string.last_name),
                                type.code,
                                true,
                                true,
                                customer?.lastName,
                                validation.code,
                                ""
                            )
                        )
                        // Only this success path posts to the UI thread. The error path above and
                        // the ShopApiClient path call the listener directly.
                        context.runOnUiThread {
                            listener.onProfileLoaded(customFields)
                        }
                    }
                })
            } else {
                ShopApiClient.getCustomerProfile(
                    context,
                    object : ResultCallback2<JsonObject?> {

                        override fun onResult(profile: JsonObject?) {
                            if (profile != null) {
                                // Expects the profile to hold a "fields" array, which is parsed
                                // back from its JSON string.
                                val jsonArray = profile.get("fields").asJsonArray

                                // Convert JsonArray to List<CustomFieldInfo>
                                val customFields = CustomFieldInfo.fromJsonArray(jsonArray.toString())
                                listener.onProfileLoaded(customFields)
                            } else {
                                listener.onProfileLoaded(null)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Submission is handed to the listener, which decides what to do for the current mode.
     */
    fun submitForm() {
        if (isEditMode)
            listener.onEditProfile()
        else
            listener.onRegister()
    }

    /**
     * Deletion runs only from the positive button; the cancel button has no handler and just
     * closes the dialog.
     */
    fun showDeleteAccountDialog() {
        AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.delete_account))
            .setMessage(context.getString(R.string.delete_account_confirm))
            .setNegativeButton(context.getString(R.string.cancel), null)
            .setPositiveButton(context.getString(R.string.yes)) { _, _ ->
                deleteAccount()
            }
            .show()
    }

    fun showTerms() {
        listener.onTermsClick()
    }

    /**
     * Receives every result from this presenter, along with the user actions it forwards (terms
     * click and form submission).
     */
    interface ProfileFormListener {
        fun onEditProfileResult(success: Boolean, message: String?)

        fun onDeleteProfileResult(success: Boolean)

        fun onRegisterResult(result: ApiResult?)

        fun onTermsClick()

        fun onRegister()

        fun onEditProfile()

        fun onProfileLoaded(data: MutableList<CustomFieldInfo>?)
    }
}
