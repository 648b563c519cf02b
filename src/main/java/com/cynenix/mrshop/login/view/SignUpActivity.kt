/*
 * Runs either account sign-up or profile editing, depending on the launch extras. onCreate reads
 * the extras, builds the ProfileFormPresenter and, for sign-up, the custom fields from the session
 * settings, plus an address form when a country field is present. The terms checkbox gates
 * onRegister and onEditProfile. Submitted values arrive in onFormValuesSubmit, which saves the
 * profile, validates the address first, or registers directly. Registration results are returned
 * to the caller as an activity result. In edit mode, GDPR export links download a CSV or PDF under
 * baseGDPRUrl, open it through a FileProvider, and fall back to a browser URL.
 */
package com.cynenix.mrshop.login.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.customfields.view.SignupCustomFieldsManagerActivity
import com.cynenix.softairgames.R
import unnamed.ActivitySignupBinding
import unnamed.AddressFormViewModel
import unnamed.AddressInfo
import unnamed.AddressValidator
import unnamed.ApiResult
import unnamed.AuthStore
import unnamed.CartBadge
import unnamed.ClientIdProvider
import unnamed.Country
import unnamed.CustomFieldInfo
import unnamed.CustomFieldUpdateValue
import unnamed.CustomFieldsUpdateListener
import unnamed.DatabaseHelper
import unnamed.Dialogs
import unnamed.GdprDownloader
import unnamed.GdprFileHelper
import io.realm.RealmResults
import unnamed.ProfileFormPresenter
import unnamed.SavedAddress
import unnamed.SessionManager
import unnamed.Settings
import unnamed.Region

/**
 * Listens to the profile presenter, the address form and the custom fields manager, so most of its
 * behaviour is written as callbacks from those three sources.
 */
class SignUpActivity : SignupCustomFieldsManagerActivity(),
    ProfileFormPresenter.ProfileFormListener,
    AddressFormViewModel.AddressFormListener,
    CustomFieldsUpdateListener {

    private lateinit var binding: ActivitySignupBinding
    /**
     * Last region picked in the country custom field; its id is compared with each new country
     * value so that states are reloaded only on a real change.
     */
    private var selectedCountry: Region? = null
    /**
     * True only when the signup bundle holds both "provider" and "identifier". It decides whether
     * onRegisterResult returns the provider or the verification extras.
     */
    private var isSocialLogin = false
    /**
     * Passed unchanged to register; it stays null for a plain email sign-up, together with
     * identifier.
     */
    private var provider : String? = null
    private var identifier : String? = null
    /**
     * Created in onCreate only when address fields are shown, and null otherwise, so every ?. call
     * on it does nothing in that case.
     */
    private var addressViewModel: AddressFormViewModel? = null
    private var viewModel: ProfileFormPresenter? = null
    /**
     * Becomes true only when there is no "signup" bundle and the "edit" extra is true.
     */
    private var editMode = false
    /**
     * Set by resolveBaseGdprUrl at the start of onCreate; the GDPR click handlers read it with !!,
     * so it must be set before they can fire.
     */
    private var baseGDPRUrl: String? = null

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signup)
        var firstName: String? = null
        var lastName: String? = null
        var email: String? = null

        // Runs before setupGDPRInfo and before any GDPR button can be wired, which keeps
        // baseGDPRUrl non-null for the click handlers.
        resolveBaseGdprUrl()

        setBackButton(binding.toolbar)

        // A "signup" bundle takes precedence: when both extras are present, "edit" is ignored and
        // the screen stays in sign-up mode.
        if (intent.extras != null) {
            if (intent.extras!!.containsKey("signup")) {
                val data = intent.extras!!.getBundle("signup")
                if (data != null) {
                    if (data.containsKey("provider") && data.containsKey("identifier")) {
                        isSocialLogin = true
                        provider = data.getString("provider")
                        identifier = data.getString("identifier")
                    }

                    // Because containsKey was checked, the "" default applies only when the key is
                    // stored with a null value.
                    if (data.containsKey("firstName")) firstName = data.getString("firstName", "")
                    if (data.containsKey("lastName")) lastName = data.getString("lastName", "")
                    if (data.containsKey("email")) email = data.getString("email", "")
                }
            } else if (intent.extras!!.containsKey("edit")) {
                editMode = intent.extras!!.getBoolean("edit", false)
            }
        }

        // Built only after editMode is known, because the presenter receives that flag.
        viewModel = ProfileFormPresenter(this, this, editMode)
        binding.viewModel = viewModel

        if (editMode) {
            title = getString(R.string.personal_data)
            supportActionBar?.title = getString(R.string.personal_data)

            analytics!!.trackScreen(this, "edit_profile")
            analyticsTracker?.trackScreen("edit_profile")
        } else {
            analytics!!.trackScreen(this, "signup")
            analyticsTracker?.trackScreen("signup")
            val settings = SessionManager.getSettings(this)

            settings!!.customFields?.forEach {
                when (it.key) {
                    FIRSTNAME -> it.value = firstName
                    LASTNAME -> it.value = lastName
                    EMAIL -> it.value = email
                    COUNTRY -> viewModel?.showAddressFields?.set(true)
                }
            }

            // Used only for sign-up. In edit mode the fields come later through onProfileLoaded.
            setupCustomFields(
                settings.customFields!!,
                binding.customFieldsContainer,
                this
            )
        }

        // Checked after the custom-field scan. In edit mode it depends only on the presenter's own
        // initial value.
        if (viewModel?.showAddressFields?.get() == true) {
            addressViewModel = AddressFormViewModel(this, this)
            binding.addressLayout.addressViewModel = addressViewModel
            addressViewModel?.isRegistration?.set(true)
        }

        setupGDPRInfo()
    }

    override fun onCustomFieldsSetupFinish(success: Boolean) {}

    override fun onTermsClick() {
        AddressValidator.openTerms(this)
    }

    //region Custom fields manager/updater callback
    override fun onFormValuesUpdated(updatedValues: List<CustomFieldUpdateValue>) {
        updatedValues.forEach {
            if (it.id == COUNTRY) {
                if (it.value.toString() != selectedCountry?.id) {
                    // The value is compared as a string, so a value of 10 against a selected id
                    // "10" counts as unchanged and skips this block.
                    selectedCountry = DatabaseHelper.getInstance()!!.findRegionById(it.value.toString())

                    // The order matters: select the new country, drop the old state list,
                    // selection and text, then load states. Skipping the clearing would leave a
                    // state from the previous country in place.
                    addressViewModel?.selectCountry(selectedCountry)
                    addressViewModel?.clearStates()
                    addressViewModel?.stateObservable?.set(null)
                    binding.addressLayout.state.setText("")

                    addressViewModel?.loadStates()
                }
            }
        }
    }

    /**
     * Edit mode saves the profile. Sign-up with address fields goes through address validation
     * before registering. Otherwise registration happens directly with the raw values.
     */
    override fun onFormValuesSubmit(updatedValues: MutableList<CustomFieldUpdateValue>?) {
        if (editMode) {
            viewModel!!.saveProfile(updatedValues)
        } else if (viewModel?.showAddressFields?.get() == true) {
            // A mutable copy, so the address values appended later do not touch the caller's list.
            submitAddressFields(updatedValues?.toMutableList())
        } else {
            viewModel!!.register(provider, identifier, updatedValues)
        }
    }
    //endregion

    //region Profile and address form callbacks
    override fun onCountriesLoaded(countries: RealmResults<Region>?) {}

    override fun onStatesLoaded(states: RealmResults<Country>?) {
        // Throws if the loader reports null.
        Log.d("SignupActivity", "States loaded: " + states!!.size)
    }

    override fun onError(msg: String?) {
        if (msg != null) showError(msg)
    }

    override fun onProfileLoaded(fields: MutableList<CustomFieldInfo>?) {
        if (fields != null) setupCustomFields(fields, binding.customFieldsContainer)
    }

    override fun onEditProfile() {
        // The same terms gate as onRegister: unchecked terms show a warning and nothing is
        // submitted.
        if (binding.termsCheckbox.isChecked) {
            onCheckCustomFields()
        } else {
            Dialogs.create(
                this,
                getString(R.string.warning),
                getString(R.string.warning_select_order_terms),
                getString(R.string.close)
            ) { dialogInterface, i -> dialogInterface.dismiss() }.show()
        }
    }

    override fun onEditProfileResult(success: Boolean, error: String?) {
        if (success) {
            // Only success closes the screen; an error keeps the form open with the message shown.
            finish()
        } else {
            Dialogs.create(this, getString(R.string.warning), error, "Ok") { dialogInterface, i -> dialogInterface.dismiss() }.show()
        }
    }

    /**
     * A deleted account ends the session as a logout does, and the home screen starts again for it.
     */
    override fun onDeleteProfileResult(success: Boolean) {
        if (success) {
            // Resets the stored cart id and count to 0 before the login status change, so the
            // badge shows no cart for the ended session.
            showProgress(false)
            CartBadge.setCartId(this, 0L)
            CartBadge.setCartCount(this, 0L)
            onLoginStatusChanged(false)
            (application as MrShopApplication).refreshSession()
        }
    }

    override fun onRegister() {
        // Custom-field checking starts only after the terms are accepted; otherwise a dismissible
        // warning is shown.
        if (binding.termsCheckbox.isChecked) {
            onCheckCustomFields()
        } else {
            Dialogs.create(
                this,
                getString(R.string.warning),
                getString(R.string.warning_select_order_terms),
                getString(R.string.close)
            ) { dialogInterface, i -> dialogInterface.dismiss() }.show()
        }
    }

    /**
     * On success, the consent flags and credentials are read back from
     * customFieldsAdapter.updateValues, the adapter filled by setupCustomFields. A null result or
     * a failed result shows a warning with result?.message.
     */
    override fun onRegisterResult(result: ApiResult?) {
        if (result?.isSuccess == true) {
            val intent = Intent()

            var optin = false
            var newsletter = false

            customFieldsAdapter!!.updateValues.forEach {
                when (it.id) {
                    // "" + value turns a null value into the text "null".
                    EMAIL -> intent.putExtra("email", "" + it.value)
                    // Accepts either a String or a Boolean, and null counts as false; for example,
                    // "TRUE".toBoolean() gives true while "yes" gives false.
                    NEWSLETTER -> newsletter = if (it.value != null) {
                        if (it.value is String) (it.value as String).toBoolean() else it.value as Boolean
                    } else false
                    OPTIN -> optin = if (it.value != null) {
                        if (it.value is String) (it.value as String).toBoolean() else it.value as Boolean
                    } else false
                    PASSWORD -> intent.putExtra("password", "" + it.value)
                }
            }

            analytics!!.trackConsents(newsletter, optin)

            // A social sign-up returns only the provider. An email sign-up instead returns whether
            // verification is needed, with the server message.
            if (isSocialLogin) intent.putExtra("provider", provider)
            else {
                intent.putExtra(KEY_NEEDS_VERIFICATION, result.needsVerification)
                intent.putExtra(KEY_NEEDS_VERIFICATION_MESSAGE, result.message)
            }

            // The caller receives RESULT_OK together with the email and password extras collected
            // above.
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            Dialogs.create(
                this,
                getString(R.string.warning),
                result?.message,
                getString(android.R.string.ok)
            ) { dialogInterface, i ->
                dialogInterface.dismiss()
            }
                .show()
        }
    }

    override fun onAddressPrepopulated(address: SavedAddress?) {}

    override fun onAddressUpdateSuccess() {}

    override fun onAddressUpdateError(msg:String?){}
    //endregion

    override fun onResume() {
        super.onResume()

        // Tracked on every resume, including the first one after onCreate.
        if (editMode) {
            analytics!!.trackEditResume()
        } else {
            analytics!!.trackSignUpResume()
        }
    }

    override fun onStateSelected(state: String?) {
        binding.addressLayout.state.setText(state)
    }

    /**
     * Chooses registerTexts or editTexts by mode and looks up the entry for this client id. If
     * there is no settings object, no GDPR info, or no matching key, the text view keeps its
     * layout default.
     */
    fun setupGDPRInfo() {
        val settings: Settings? = SessionManager.getSettings(this)

        settings?.let {
            val gdpr = it.gdprInfo

            if (gdpr != null) {
                val clientId = ClientIdProvider.getClientId(this)

                if (!editMode) {
                    val gdprTexts = gdpr.registerTexts

                    if (gdprTexts != null && gdprTexts.containsKey(clientId)) {
                        val gdprText = gdprTexts[clientId]
                        val gdprHtml = Html.fromHtml(gdprText, Html.FROM_HTML_MODE_LEGACY)

                        binding.gdprText.text = gdprHtml
                    }
                } else {
                    val gdprTexts = gdpr.editTexts

                    if (gdprTexts != null && gdprTexts.containsKey(clientId)) {
                        val gdprText = gdprTexts[clientId]
                        val gdprHtml = Html.fromHtml(gdprText, Html.FROM_HTML_MODE_LEGACY)

                        binding.gdprText.text = gdprHtml
                    }
                }

                // The export buttons appear only when editing an existing profile and the settings
                // allow links.
                if (gdpr.showLinks && editMode) {
                    binding.gdprLinksLayout.visibility = View.VISIBLE

                    binding.gdprCsvButton.setOnClickListener(::onGdprCsvClick)
                    binding.gdprPdfButton.setOnClickListener(::onGdprPdfClick)
                }
            }
        }
    }

    private fun onGdprCsvClick(@Suppress("UNUSED_PARAMETER") v: View) {
        val url = baseGDPRUrl!!

        // The callback flag says whether the file was saved locally. On true the local CSV is
        // opened, on false the browser export is used. A null flag throws at it!!.
        GdprDownloader.download(this, url, "csv") {
            if (it!!) {
                Log.d("SignUpActivity", "CSV was downloaded")
                openGdprCsv()
            } else {
                Log.d("SignUpActivity", "CSV was not downloaded, opening browser instead")
                openGdprInBrowser("csv")
            }
        }
    }

    private fun onGdprPdfClick(@Suppress("UNUSED_PARAMETER") v: View) {
        val url = baseGDPRUrl!!

        // Same flow as the CSV handler, but for the PDF export.
        GdprDownloader.download(this, url, "pdf") {
            if (it!!) {
                Log.d("SignUpActivity", "PDF was downloaded")
                openGdprPdf()
            } else {
                Log.d("SignUpActivity", "PDF was not downloaded, opening browser instead")
                openGdprInBrowser("pdf")
            }
        }
    }

    fun openGdprPdf() {
        val pdfFile = GdprFileHelper.pdfFile(this, "gdpr")

        // A missing file falls back to the browser export instead of failing.
        if (!pdfFile.exists()) {
            Log.d("openPdf", "file gdpr.pdf doesn't exists")

            openGdprInBrowser("pdf")
        } else {
            Log.d("openPdf", "file gdpr.pdf exists - path: " + pdfFile.absolutePath)

            try {
                // The file is shared through a content URI with the given FileProvider authority.
                // The read grant below lets the viewer app open it.
                val uri = FileProvider.getUriForFile(this.applicationContext, "com.cynenix.softairgames.fileprovider", pdfFile)

                val target = Intent(Intent.ACTION_VIEW)
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                target.setDataAndType(uri, "application/pdf")

                startActivity(target)
            } catch (e: Exception) {
                e.printStackTrace()

                openGdprInBrowser("pdf")
            }
        }
    }

    fun openGdprCsv() {
        val csvFile = GdprFileHelper.csvFile(this, "gdpr")

        if (!csvFile.exists()) {
            Log.d("openCsv", "file gdpr.csv doesn't exists")

            openGdprInBrowser("csv")
        } else {
            Log.d("openCsv", "file gdpr.csv exists - path: " + csvFile.absolutePath)

            try {
                val uri = FileProvider.getUriForFile(this.applicationContext, "com.cynenix.softairgames.fileprovider", csvFile)

                val target = Intent(Intent.ACTION_VIEW)
                target.apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(uri, "text/*")
                }

                startActivity(target)
            } catch (e: Exception) {
                e.printStackTrace()

                openGdprInBrowser("csv")
            }
        }
    }

    fun openGdprInBrowser(output: String) {
        // Example: output "pdf" gives baseGDPRUrl +
        // "gdpr/export_profile?output=pdf&auth_token=<token>". It relies on baseGDPRUrl ending
        // with "/", which both branches of resolveBaseGdprUrl ensure.
        val url = "$baseGDPRUrl" + "gdpr/export_profile?output=" + output + "&auth_token=${AuthStore.getAuthToken(this)}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    fun submitAddressFields(updatedValues: MutableList<CustomFieldUpdateValue>?) {
        addressViewModel?.let {
            // The first two arguments are fixed "-" strings, and the rest are the address form
            // texts. Registration happens only when this validation passes.
            if (it.isAddressValid(
                    "-",
                    "-",
                    binding.addressLayout.address1.text.toString(),
                    binding.addressLayout.address2.text.toString(),
                    binding.addressLayout.city.text.toString(),
                    binding.addressLayout.postcode.text.toString(),
                    binding.addressLayout.dni.text.toString(),
                    binding.addressLayout.company.text.toString(),
                    binding.addressLayout.vatNumber.text.toString(),
                    binding.addressLayout.phone.text.toString(),
                    binding.addressLayout.phoneMobile.text.toString(),
                    binding.addressLayout.alias.text.toString(),
                    binding.addressLayout.other.text.toString()
                )
            ) {
                // Each field is appended only if the address settings (rafObservable, read with
                // !!) mark it visible. Hidden fields are skipped, and a null list gets nothing
                // appended.
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_DNI) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("dni", key = AddressInfo.Field.ADDRESS_DNI.key, value = binding.addressLayout.dni.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_COMPANY) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("company", key = AddressInfo.Field.ADDRESS_COMPANY.key, value = binding.addressLayout.company.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_VAT_NUMBER) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("vat_number", key = AddressInfo.Field.ADDRESS_VAT_NUMBER.key, value = binding.addressLayout.vatNumber.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_ADDRESS_1) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("address1", key = AddressInfo.Field.ADDRESS_ADDRESS_1.key, value = binding.addressLayout.address1.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_ADDRESS_2) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("address2", key = AddressInfo.Field.ADDRESS_ADDRESS_2.key, value = binding.addressLayout.address2.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_POSTCODE) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("postcode", key = AddressInfo.Field.ADDRESS_POSTCODE.key, value = binding.addressLayout.postcode.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_CITY) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("city", key = AddressInfo.Field.ADDRESS_CITY.key, value = binding.addressLayout.city.text.toString()))
                // Unlike the text fields, state sends the selected state's name and country sends
                // the selected country's id.
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.STATE_NAME) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("state", key = AddressInfo.Field.STATE_NAME.key, value = addressViewModel?.stateObservable?.get()?.name))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.COUNTRY_NAME) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue(COUNTRY, key = AddressInfo.Field.COUNTRY_NAME.key, value = addressViewModel?.countryObservable?.get()?.id))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_PHONE) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("phone", key = AddressInfo.Field.ADDRESS_PHONE.key, value = binding.addressLayout.phone.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_PHONE_MOBILE) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("phone_mobile", key = AddressInfo.Field.ADDRESS_PHONE_MOBILE.key, value = binding.addressLayout.phoneMobile.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_OTHER) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("other", key = AddressInfo.Field.ADDRESS_OTHER.key, value = binding.addressLayout.other.text.toString()))
                if (addressViewModel?.rafObservable?.get()!!.isVisible(AddressInfo.Field.ADDRESS_ALIAS) && updatedValues != null) updatedValues.add(CustomFieldUpdateValue("alias", key = AddressInfo.Field.ADDRESS_ALIAS.key, value = binding.addressLayout.alias.text.toString()))

                // Registers with a read-only snapshot of the list, now extended with the address
                // values.
                viewModel!!.register(provider, identifier, updatedValues?.toList())
            }
        }
    }

    fun resolveBaseGdprUrl() {
        var url: String

        val availableLanguages = DatabaseHelper.getInstance()!!.findAllLanguages()

        // With more than one language, the client id becomes a path segment, giving base_url +
        // "/<clientId>/client_mrshop/". With one language or none, the result is base_url +
        // "/client_mrshop/".
        if (availableLanguages != null && availableLanguages.size > 1) {
            val clientId = ClientIdProvider.getClientId(this)

            url = getString(R.string.base_url) + "/" + clientId + "/client_mrshop/"
        } else {
            url = getString(R.string.base_url) + "/client_mrshop/"
        }

        baseGDPRUrl = url
    }

    /**
     * The first seven keys are custom field ids from the settings; the last two are extra names in
     * the sign-up result intent.
     */
    companion object {
        const val FIRSTNAME = "firstname"
        const val LASTNAME = "lastname"
        const val EMAIL = "email"
        /**
         * The value of the field with this id is returned under the "password" extra.
         */
        const val PASSWORD = "passwd"
        const val OPTIN = "optin"
        const val NEWSLETTER = "newsletter"
        const val COUNTRY = "id_country"
        const val KEY_NEEDS_VERIFICATION = "keyNeedsVerification"
        const val KEY_NEEDS_VERIFICATION_MESSAGE = "keyNeedsVerificationMessage"
    }
}
