/*
 * Drives the order summary step of checkout: it shows the cart items and shipping rates once the
 * checkout loads, requires the order terms to be accepted, runs the custom field checks and then
 * submits payment through PaymentCheckout. PaymentCheckout gets this activity as its listener, and
 * its onSdkMethodRequested callback hands off to a Braintree/PayPal, Satispay or Stripe flow. Each
 * flow returns through SDK listener callbacks or onActivityResult, which pass nonces, charge ids
 * or payment method ids back to the view model for validation or confirmation. The payment method
 * name read in onCreate decides which Braintree clients exist and which branch submitOrder takes.
 * One shared progress dialog field is shown before each network step and dismissed through
 * hideLoading.
 */
package com.cynenix.mrshop.carrello

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PayPalCheckoutRequest
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.ThreeDSecureAdditionalInformation
import com.braintreepayments.api.ThreeDSecurePostalAddress
import com.braintreepayments.api.ThreeDSecureRequest
import com.github.reinaldoarrosi.maskededittext.MaskedEditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity
import com.cynenix.softairgames.R
import com.stripe.android.ApiResultCallback
import com.stripe.android.CustomerSession
import com.stripe.android.EphemeralKeyUpdateListener
import com.stripe.android.PaymentConfiguration
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentMethod
import com.stripe.android.model.StripeIntent
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import com.stripe.android.view.PaymentMethodsActivityStarter
import java.util.Locale
import unnamed.ApiError
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.BraintreeException
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.PayPalListener
import com.braintreepayments.api.ClientTokenProvider
import unnamed.CartItem
import unnamed.CartSummaryAdapter
import unnamed.CustomFieldUpdateValue
import unnamed.Dialogs
import com.braintreepayments.api.DropInClient
import unnamed.ErrorMessage2
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.OrderSummaryBinding
import com.braintreepayments.api.PayPalClient
import unnamed.PaymentCheckout
import io.realm.RealmList
import com.satispay.satispayintent.SatispayIntent
import unnamed.SatispayPreferences
import unnamed.SavedAddress
import unnamed.PaymentRequest
import unnamed.SessionManager
import unnamed.ShopifyCheckout
import com.braintreepayments.api.ClientTokenCallback
import unnamed.StripeSession
import com.braintreepayments.api.UserCanceledException

/**
 * Implements the checkout listener and the Braintree drop-in and PayPal listeners, so results from
 * every gateway land in this one activity.
 */
class OrderSummaryActivity : CheckoutCustomFieldsManagerActivity(), PaymentCheckout.CheckoutListener, DropInListener, PayPalListener {

    /**
     * Assigned in onCreate before super.onCreate; every view access goes through it.
     */
    private lateinit var binding: OrderSummaryBinding

    /**
     * Null until onCreate builds it; onResume uses a safe call, while most payment paths
     * dereference it with !!.
     */
    private var viewModel: PaymentCheckout? = null
    /**
     * Holds only the most recent progress dialog; each showProgress call overwrites it, so
     * hideLoading can dismiss only the latest one.
     */
    var dialog: ProgressDialog? = null

    /**
     * Taken from the "paymentMethodName" intent extra and compared with the companion constants;
     * Stripe methods are matched by substring, the others by equality.
     */
    private var paymentMethodName: String? = null
    /**
     * Saved under the "satispay" key across instance state and restored as "" when absent; it is
     * the id confirmed after the Satispay app returns.
     */
    private var satispayChargeId: String? = null
    /**
     * The method name given to handlePayPalPayment, passed on to validatePaypalPayment when a
     * nonce arrives.
     */
    private var payPalBraintreeMethod: String? = null
    /**
     * While null, both token providers park their callbacks instead of answering.
     */
    private var braintreeToken: String? = null

    lateinit var paymentSheet: PaymentSheet //Stripe
    lateinit var paymentIntentClientSecret: String //Stripe
    lateinit var customerConfig: PaymentSheet.CustomerConfiguration //Stripe
    /**
     * Initialized only for the two PayPal method names, and dropInClient only for BRAINTREE, so
     * reading the other one throws UninitializedPropertyAccessException.
     */
    private lateinit var payPalClient: PayPalClient
    private lateinit var dropInClient: DropInClient
    /**
     * Set when the Stripe payment method picker returns; its code is reused when a 3D Secure
     * result needs confirming.
     */
    private var stripeCurrentPaymentType: PaymentMethod.Type? = null
    /**
     * Created only by initStripe, so Stripe results are forwarded from onActivityResult only in
     * the ephemeral key flow.
     */
    private var stripe: Stripe? = null //Stripe
    /**
     * Token requests made before the backend supplied a token; emptied by
     * flushBraintreeTokenCallbacks.
     */
    private val braintreeTokenCallbacks = mutableListOf<ClientTokenCallback>()
    private lateinit var braintreeClient: BraintreeClient

    fun startBraintreeClient() {
        // Any other method leaves all three Braintree fields uninitialized.
        if (paymentMethodName!=PAYPAL && paymentMethodName!=PAYPAL_WITH_FEE && paymentMethodName!=BRAINTREE) {
            return
        }

        // Hands out the token right away or queues the request until the token arrives
        braintreeClient = BraintreeClient(this, ClientTokenProvider { callback: ClientTokenCallback ->
            val token = braintreeToken
            when {
                // For example, if the SDK asks for a token before handlePayPalPayment ran, the
                // callback is stored here and answered later by flushBraintreeTokenCallbacks.
                token == null -> braintreeTokenCallbacks.add(callback)
                else -> callback.onSuccess(token)
            }
        })

        if (paymentMethodName==BRAINTREE) {
            // The drop-in client gets its own provider with the same queue logic, so both clients
            // share one token and one queue.
            dropInClient = DropInClient(this, ClientTokenProvider { callback: ClientTokenCallback ->
                val token = braintreeToken
                when {
                    token == null -> braintreeTokenCallbacks.add(callback)
                    else -> callback.onSuccess(token)
                }
            })

            dropInClient.setListener(this)
        }
        else {
            // The PayPal client wraps braintreeClient, so it obtains its token through the
            // provider above.
            payPalClient = PayPalClient(this, braintreeClient)
            payPalClient.setListener(this)
        }
    }

    /**
     * Answers every queued callback with the stored token, then clears the queue so each callback
     * is answered once; it does nothing while the token is null.
     */
    fun flushBraintreeTokenCallbacks() {
        val token = braintreeToken
        if (token!=null) {
            for (callback in braintreeTokenCallbacks) {
                callback.onSuccess(token)
            }
            braintreeTokenCallbacks.clear()
        }
    }

    /**
     * Called from onSdkMethodRequested with the backend token as secret; it stores the token and
     * flushes the queue before launching any Braintree UI, because those clients ask for a token
     * when they start.
     */
    fun handlePayPalPayment(secret: String?, currency: String?, amount: String?, paymentMethodName: String?, address: SavedAddress?) {
        try {
            payPalBraintreeMethod = paymentMethodName
            braintreeToken = secret
            flushBraintreeTokenCallbacks()
            // The parameter shadows the field of the same name, so this test uses the method
            // passed in, not the one from the intent.
            if (!TextUtils.isEmpty(paymentMethodName) && paymentMethodName == BRAINTREE) {
                // The drop-in launches one second later on a Handler tied to the calling thread's
                // looper, with loading dismissed just before it appears.
                Handler().postDelayed({
                    hideLoading()
                    // Builds a drop-in request with 3D Secure
                    val request = buildThreeDSecureRequest(address, amount)
                    val dropInRequest = DropInRequest()
                    dropInRequest.setThreeDSecureRequest(request)

                    dropInClient.launchDropIn(dropInRequest)
                }, 1000)
            }
            else {
                // PayPal methods skip the drop-in and tokenize directly with a sale intent; the
                // amount arrives as the string form of the request amount.
                val request = PayPalCheckoutRequest(amount)
                request.setCurrencyCode(currency)
                request.setIntent("sale")

                payPalClient.tokenizePayPalAccount(this, request)
            }
        } catch (e: BraintreeException) {
            e.printStackTrace()
            hideLoading()
            Log.d("OrderSummary", "Error on PayPal payment: ${e.message}")
        }
    }

    /**
     * Uses one postal address as both billing and shipping address; the !! calls require a
     * non-null address whose phone and mobilePhone are both non-null.
     */
    fun buildThreeDSecureRequest(address: SavedAddress?, amount: String?): ThreeDSecureRequest {

        // The checkout steps JSON must be non-null but is only logged.
        val jsonStr = getCheckoutStepsJson()!!
        Log.d(TAG, jsonStr)

        var phone: String? = ""

        if (address?.phone!!.isNotEmpty()) {
            phone = address.phone
        }

        // Mobile phone wins over phone: phone "0612" and mobile "333" give "333"; when both are
        // empty the number stays "".
        if (address.mobilePhone!!.isNotEmpty()) {
            phone = address.mobilePhone
        }

        val threeDSecurePostalAddress = ThreeDSecurePostalAddress()

        threeDSecurePostalAddress.setGivenName(address.firstName)
        threeDSecurePostalAddress.setSurname(address.lastName)
        threeDSecurePostalAddress.setPhoneNumber(phone)
        threeDSecurePostalAddress.setStreetAddress(address.addressLine1)
        threeDSecurePostalAddress.setExtendedAddress(address.addressLine2)
        threeDSecurePostalAddress.setLine3(address.addressLine3)

        val threeDSecureAdditionalInformation = ThreeDSecureAdditionalInformation()
        threeDSecureAdditionalInformation.setShippingAddress(threeDSecurePostalAddress)

        val threeDSecureRequest = ThreeDSecureRequest()
        threeDSecureRequest.setAmount(amount)
        threeDSecureRequest.setBillingAddress(threeDSecurePostalAddress)
        threeDSecureRequest.setVersionRequested("2")
        threeDSecureRequest.setAdditionalInformation(threeDSecureAdditionalInformation)
        return threeDSecureRequest
    }

    override fun showError(error: String?) {
        super.showMessage(binding.root, error)
    }

    override fun hideLoading() {
        Dialogs.dismissProgress(dialog)
    }

    /**
     * Status 0 shares the 426 message, and 404 and every unlisted code get the default message.
     */
    fun getSatispayErrorMessage(statusCode: Int): String {
        return when (statusCode) {
            0, 426 -> getString(R.string.satispay_error_426)
            400 -> getString(R.string.satispay_error_400)
            403 -> getString(R.string.satispay_error_403)
            404 -> getString(R.string.satispay_error_default)
            410 -> getString(R.string.satispay_error_410)
            else -> getString(R.string.satispay_error_default)
        }
    }

    /**
     * Ephemeral key flow: reads "id" from the key JSON for the log only, so input that is not JSON
     * or lacks "id" throws into the catch below. It then configures Stripe with the settings key,
     * creates the Stripe client and starts a CustomerSession whose provider opens the payment
     * method picker.
     */
    fun initStripe(ephemeralKey: String?) {
        try {
            val id = JsonParser().parse(ephemeralKey).asJsonObject["id"].asString
            Log.d("OrderSummary", "Stripe Ephemeral Key: $id")

            val settings = SessionManager.getSettings(this)
            val stripeKey = settings!!.getStripeKey()

            PaymentConfiguration.init(this, stripeKey!!)
            stripe = Stripe(this, PaymentConfiguration.getInstance(this).publishableKey)

            val provider = StripeEphemeralKeyProvider(ephemeralKey, this)

            CustomerSession.initCustomerSession(this, provider)
        }
        catch (e: Exception) {
            hideLoading()
            e.printStackTrace()
        }
    }

    /**
     * Hands the SDK the same key JSON passed to initStripe on every request rather than fetching a
     * new one, then opens the payment method picker one second later on the main looper; the
     * picker result arrives in onActivityResult under its REQUEST_CODE.
     */
    class StripeEphemeralKeyProvider(private val ephemeralKeyJson: String?, private val activity: OrderSummaryActivity) : com.stripe.android.EphemeralKeyProvider {
        override fun createEphemeralKey(apiVersion: String, ephemeralKeyUpdateListener: EphemeralKeyUpdateListener) {
            ephemeralKeyUpdateListener.onKeyUpdate(ephemeralKeyJson!!)

            Handler(Looper.getMainLooper()).postDelayed({
                activity.hideLoading()
                val paymentMethodsActivityStarter = PaymentMethodsActivityStarter(activity)
                paymentMethodsActivityStarter.startForResult(PaymentMethodsActivityStarter.Args.Builder().build())
            }, 1000)
        }
    }

    /**
     * Cancel only prints; completion finishes checkout through the navigator with success true and
     * empty strings; failure shows the generic payment error.
     */
    private fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                print("Canceled")
            }
            is PaymentSheetResult.Failed -> {
                showError(getString(R.string.error_order_payment))
            }
            is PaymentSheetResult.Completed -> {
                print("Completed")
                val navigator = getNavigator()
                navigator?.finishCheckout(true, "", "")
            }
        }
    }

    /**
     * Needs paymentIntentClientSecret and customerConfig from handleStripeIntent; calling it
     * earlier throws on the unset lateinit properties.
     */
    fun presentPaymentSheet() {
        val settings = SessionManager.getSettings(this)
        // Debuggable builds use the Google Pay test environment, all others production.
        val env = if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            PaymentSheet.GooglePayConfiguration.Environment.Test
        } else {
            PaymentSheet.GooglePayConfiguration.Environment.Production
        }
        val currency = viewModel?.getCartSummary()?.getCurrencyCode()
        // Country is fixed to "IT"; the currency comes from the cart summary and may be null.
        val gPayConfig = PaymentSheet.GooglePayConfiguration(env, "IT", currency)

        hideLoading()

        paymentSheet.presentWithPaymentIntent(
            paymentIntentClientSecret,
            PaymentSheet.Configuration(
                merchantDisplayName = getString(R.string.app_display_name),
                customer = customerConfig,
                googlePay = gPayConfig,
                primaryButtonColor = when {
                    // The button takes the theme's primary color when online over Wi-Fi and the
                    // secondary color otherwise; Color.parseColor throws on a malformed color
                    // string.
                    NetworkUtils.isOnline(this) && NetworkUtils.isOnWifi(this) -> {
                        val theme = SessionManager.getThemeColors(this)
                        ColorStateList.valueOf(Color.parseColor(theme!!.getPrimaryColor())) }
                    else -> {
                        val theme = SessionManager.getThemeColors(this)
                        ColorStateList.valueOf(Color.parseColor(theme!!.secondaryColor)) }
                },
                allowsDelayedPaymentMethods = true
            )
        )
    }

    /**
     * Any cart change reruns the custom field checks.
     */
    override fun onCartChanged() {
        onCheckCustomFields()
    }

    override fun handleCheckedFields(products: List<CustomFieldUpdateValue>?, allFields: List<CustomFieldUpdateValue>?) {
        // Both lists must be non-null or the !! throws.
        validateFields(products!!, allFields!!)
    }

    /**
     * A null list shows nothing; otherwise the errors are listed in a dialog whose button only
     * dismisses it.
     */
    fun onCustomProductInfoClick(errors: RealmList<ErrorMessage2>?) {
        if (errors==null) return

        Dialogs.showListDialog(this, "", errors, getString(com.cynenix.softairgames.R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
    }

    /**
     * Passing validation is what leads to submitOrder.
     */
    override fun onFieldsValidated() {
        submitOrder()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString("satispay", satispayChargeId)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        satispayChargeId = savedInstanceState.getString("satispay", "")
    }

    // Submits the order
    fun submitOrder() {
        KeyboardUtils.hideKeyboard(this@OrderSummaryActivity)

        // With terms unchecked, no progress dialog or payment starts; the alert's OK scrolls the
        // summary to the bottom.
        if (!binding.checkboxTerms.isChecked) {
            Dialogs.buildAlertDialog(this@OrderSummaryActivity, getString(R.string.attention), getString(R.string.warning_select_order_terms), getString(android.R.string.ok)) { _, _ -> binding.scrollView.fullScroll(View.FOCUS_DOWN) }.show()
            return
        }

        // Shown before branching; each branch later dismisses it or leaves it up while the view
        // model works.
        dialog = Dialogs.showProgress(this)

        // A missing email becomes "", not null.
        val email = binding.inputEmail.text?.toString() ?: ""

        // Checks the payment method selected
        if (paymentMethodName == SATISPAY) {
            val savedNumber = SatispayPreferences.getPhoneNumber(this)

            // Prompts for the phone number in a masked field, prefilled with the last saved
            // number.
            Dialogs.showInputDialog(
                this,
                SATISPAY.uppercase(Locale.getDefault()),
                getString(R.string.satispay_alert_message),
                "+99 9999999999",
                '_',
                savedNumber, null, null,
                object : Dialogs.DialogInputCallback {
                    override fun onCancel() {
                        hideLoading()
                    }

                    override fun onInput(textBox: EditText?) {
                        if (textBox is MaskedEditText) {
                            val number = textBox.getText(false).toString()

                            SatispayPreferences.setPhoneNumber(this@OrderSummaryActivity, number)

                            // Spaces are removed, so "+39 333 1234" is sent as "+393331234".
                            val rawPhone = number.replace(" ", "")

                            var gatewayData = JsonObject()

                            // An empty number still sends an empty JsonObject, never null, in this
                            // branch.
                            if (!TextUtils.isEmpty(rawPhone)) {
                                gatewayData = JsonObject()
                                gatewayData.addProperty("phone_number", rawPhone)
                            }

                            viewModel!!.submitPayment(email, false, gatewayData)
                        }
                        else {
                            // If the dialog box is not a MaskedEditText, payment is submitted with
                            // no gateway data.
                            viewModel!!.submitPayment(email, false, null)
                        }
                    }
                }
            )
        }
        else if (paymentMethodName?.contains(STRIPE) == true) {
            // Stripe matches on a substring, so any method name containing the Stripe constant
            // takes this path.
            viewModel?.submitPayment(email, false, null)
        }
        else if (paymentMethodName == SHOPIFY_WEB_CHECKOUT) {
            // Shopify web checkout submits no payment here; it opens the view model's Shopify
            // checkout, which must be non-null.
            hideLoading()
            getNavigator()?.openShopifyCheckoutResult(viewModel!!.getShopifyCheckout()!!)
        }
        else {
            // The second argument is true only for the Braintree drop-in method.
            viewModel!!.submitPayment(email, paymentMethodName == BRAINTREE, null)
        }
    }

    /**
     * The charge id must be non-null; the id is stored before launch so onActivityResult can
     * confirm it.
     */
    fun startSatispayPayment(chargeId: String?) {
        // Constructs the Satispay API URI for the payment
        val uri = SatispayIntent.uriForPayChargeId(SATISPAY, "generic", "TEST_API")

        // Gets the API status
        val status = SatispayIntent.getApiStatus(this, "com.satispay.customer", uri)
        if (status.isValidRequest()) {
            // Constructs an Intent
            val intent = SatispayIntent.payChargeId(SATISPAY, "generic", chargeId!!)

            // Verifies that the app can handle the intent
            if (SatispayIntent.isIntentSafe(this, intent)) {
                // Stores the current chargeId, so that it can be used when successfully coming back from Satispay
                satispayChargeId = chargeId

                startActivityForResult(intent, REQUEST_CODE_SATISPAY)
            } else {
                hideLoading()

                // When no app resolves the intent, loading is hidden and the store page for the
                // Satispay customer app opens instead.
                val playStoreIntent = SatispayIntent.openPlayStore(this, "com.satispay.customer")
                startActivity(playStoreIntent)
            }
        } else {
            // Satispay can't handle payment
            hideLoading()

            Log.d(TAG, "Satispay error: ${status.getErrorMessage()}")

            // The failure status code picks the message through getSatispayErrorMessage.
            showError(getSatispayErrorMessage(status.getCode()))
        }
    }

    /**
     * PaymentSheet flow: secret, ephemeral key and customer id are all required, and a missing one
     * throws into the catch, which only hides loading. The stripe field is not set here, so
     * onActivityResult forwards nothing to Stripe in this flow.
     */
    fun handleStripeIntent(session: StripeSession?) {
        try {
            paymentIntentClientSecret = session!!.getClientSecret()!!
            val ephemeralKey = session.getEphemeralKey()
            val customerId = session.getCustomerId()
            customerConfig = PaymentSheet.CustomerConfiguration(customerId!!, ephemeralKey!!)

            //Stripe Configuration
            val settings = SessionManager.getSettings(this)
            val stripeKey = settings?.getStripeKey()

            PaymentConfiguration.init(this, stripeKey!!)

            // The sheet is presented one second later on the main looper.
            Handler(Looper.getMainLooper()).postDelayed({
                presentPaymentSheet()
            }, 1000)
        }
        catch (e: Exception) {
            hideLoading()
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Satispay result returns early, so super.onActivityResult is skipped for this request
        // code.
        if (requestCode == REQUEST_CODE_SATISPAY) {
            // Get resulting status from Satispay app
            val status = SatispayIntent.ApiStatus.from(resultCode, data)
            if (status.isValidRequest()) {
                // Payment succeeded
                viewModel!!.confirmPayment(paymentMethodName, satispayChargeId)
            } else {
                // An error occurred
                hideLoading()

                Log.d(TAG, "Satispay error: ${status.getErrorMessage()}")

                showError(getSatispayErrorMessage(status.getCode()))
            }
            return
        }
        else {
            // Every other request code is offered to Stripe's onPaymentResult, which decides
            // whether the result belongs to it.
            val stripeNotNull = this.stripe
            if (stripeNotNull != null) {
                stripeNotNull.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
                    override fun onSuccess(paymentIntentResult: PaymentIntentResult) {
                        val paymentIntent = paymentIntentResult.intent
                        val paymentId = paymentIntentResult.intent.id
                        val paymentStatus = paymentIntent.status
                        Log.d("OrderSummary", "Stripe confirmation payment result: $paymentStatus")
                        // RequiresConfirmation resubmits with the intent id and the saved payment
                        // type, which must already be set by the picker result.
                        if (paymentStatus == StripeIntent.Status.RequiresConfirmation) {
                            // The payment failed and the user must confirm payment
                            Log.d("OrderSummary", "User must confirm the payment")
                            dialog = Dialogs.showProgress(this@OrderSummaryActivity)

                            val email = binding.inputEmail.text?.toString() ?: ""
                            viewModel!!.processGatewayPayment(email, paymentId, stripeCurrentPaymentType!!.code)
                        } else if (paymentStatus == StripeIntent.Status.RequiresPaymentMethod) {
                            // The payment failed and the user must try another card
                            Log.d("OrderSummary", "User cancelled or required another auth method")
                            showError(getString(R.string.stripe_error_choose_another_method))
                        } else if (paymentStatus == StripeIntent.Status.Succeeded) {
                            // Success here only logs; the progress dialog is left as it is.
                            Log.d("OrderSummary", "Procedure succeeded, but we should not have been here because the user needed to confirm the payment")
                        }
                    }

                    override fun onError(e: Exception) {
                        Log.d("OrderSummary", "Error while processing the String payment confirmation: " + e.message)
                        hideLoading()
                        showError(getString(R.string.stripe_error_3d_secure))
                    }
                })
            }

            // Checked even after the Stripe forwarding above, since both may run for one result.
            if (requestCode == PaymentMethodsActivityStarter.REQUEST_CODE) {
                val result = PaymentMethodsActivityStarter.Result.fromIntent(data)

                val paymentMethod = result?.paymentMethod
                // Both an id and a type are needed; otherwise only a log line is written.
                if (paymentMethod != null && paymentMethod.id != null && paymentMethod.type != null) {
                    Log.d("OrderSummary", "Retrieved PaymentMethod: $paymentMethod")

                    val paymentMethodId = paymentMethod.id!!
                    stripeCurrentPaymentType = paymentMethod.type

                    Log.d("OrderSummary", "paymentMethodId: $paymentMethodId")
                    Log.d("OrderSummary", "paymentMethodType: $stripeCurrentPaymentType")

                    dialog = Dialogs.showProgress(this)

                    val email = binding.inputEmail.text?.toString() ?: ""
                    // Validation ends in one of three callbacks: a 3D Secure action, a final
                    // reference, or failure.
                    viewModel!!.validateStripePayment(email, paymentMethodId, stripeCurrentPaymentType!!.code, object : PaymentCheckout.StripeValidationListener {
                        override fun onRequiresAction(secret: String?, type: String?) {
                            // Called if the payment requires some action
                            Log.d("OrderSummary", "The user must confirm with 3D Secure")

                            val stripeNotNull = stripe
                            // The 3D Secure result comes back through onActivityResult and the
                            // onPaymentResult handling above.
                            stripeNotNull?.handleNextActionForPayment(this@OrderSummaryActivity, secret!!)
                        }

                        override fun onReference(reference: String?) {
                            // Called when the payment has been successfully ended
                            val navigator = getNavigator()
                            // Checkout counts as successful only when the reference is non-empty,
                            // so a null or "" reference finishes it as failed.
                            navigator!!.finishCheckout(!TextUtils.isEmpty(reference), null, reference)
                        }

                        override fun onFailure() {
                            hideLoading()
                            showError(getString(R.string.error_order_payment))
                        }
                    })
                } else {
                    Log.d("OrderSummary", "PaymentMethod was null")
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()

        // Set expiration date to 5min.
        setExpiration(300000)

        // Every resume restarts checkout with the same method name, which must be non-null.
        viewModel?.startCheckout(paymentMethodName!!)
    }

    /**
     * true means the checkout data is ready: the view model is bound, the adapter is built with
     * empty lists as fallback, and content replaces the loading view. false shows an error dialog
     * whose button closes the activity.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            binding.viewModel = viewModel

            val cartItems = viewModel!!.getCheckoutSource() ?: RealmList()
            val shippingRates = viewModel!!.getShippingRates() ?: RealmList()
            val adapter = CartSummaryAdapter(this, cartItems, shippingRates)

            binding.recyclerView.adapter = adapter
            binding.loadingView.visibility = View.GONE
            binding.scrollView.visibility = View.VISIBLE
            binding.bottomLayout.visibility = View.VISIBLE
        } else {
            Dialogs.buildAlertDialog(this, getString(R.string.warning), getString(R.string.order_summary_error),
                "Ok"
            ) { dialog, _ ->
                dialog.dismiss()
                finish()
            }.show()
        }
    }

    /**
     * Shows progress and sends the nonce string with the stored PayPal or Braintree method name
     * for validation.
     */
    private fun handleNonce(paymentMethodNonce: PaymentMethodNonce) {
        dialog = Dialogs.showProgress(this)

        val email = binding.inputEmail.text?.toString() ?: ""
        viewModel!!.validatePaypalPayment(email, paymentMethodNonce.string, payPalBraintreeMethod)
    }

    override fun onDropInSuccess(result: DropInResult) {
        // A result without a nonce is treated as a cancel: loading is hidden and nothing is
        // submitted.
        if (result.paymentMethodNonce!=null) {
            val paymentMethodNonce: PaymentMethodNonce = result.paymentMethodNonce!!
            handleNonce(paymentMethodNonce)
        }
        else {
            Log.d("OSA", "User cancelled PayPal payment")

            hideLoading()
        }
    }

    override fun onDropInFailure(error: Exception) {
        // User cancellation hides loading silently; any other error shows its localized message.
        if (error is UserCanceledException) {
            Log.d("OSA", "User cancelled PayPal payment")

            hideLoading()
            return
        }

        hideLoading()

        Log.d("OSA", "PayPal payment error: ${error.localizedMessage}")

        showError(error.localizedMessage)
    }

    override fun onPayPalSuccess(payPalAccountNonce: PayPalAccountNonce) {
        handleNonce(payPalAccountNonce)
    }

    override fun onPayPalFailure(error: Exception) {
        hideLoading()

        Log.d("OSA", "PayPal payment error: ${error.localizedMessage}")

        showError(error.localizedMessage)
    }

    /**
     * Routes by method name: Braintree and PayPal names need a non-null request; Satispay uses the
     * request token as the charge id; a Stripe method with a token but no session takes the
     * ephemeral key flow, otherwise the PaymentSheet flow. Other names are ignored.
     */
    override fun onSdkMethodRequested(method: String?, request: PaymentRequest?, address: SavedAddress?) {
        if (method == PAYPAL || method == PAYPAL_WITH_FEE || method == BRAINTREE) {
            handlePayPalPayment(request!!.getToken(), request.getCurrency(), request.getAmount().toString(), method, address)
        }
        else if (method == SATISPAY) {
            startSatispayPayment(request!!.getToken())
        }
        else if (method != null && method.contains(STRIPE)) {
            // Without a payment session the ephemeral key flow is used
            if (request?.getToken() != null && request.getStripeSession() == null) {
                initStripe(request.getToken())
            }
            else {
                handleStripeIntent(request?.getStripeSession())
            }
        }
    }

    override fun onShopifyCheckoutDone(shopifyCheckout: ShopifyCheckout?) {
        // Shows the loaded summary once the Shopify checkout is ready.
        setLoading(true)
    }

    override fun onShopifyCheckoutError(error: ApiError) {
        // The error dialog is built on the UI thread through runOnUiThread.
        runOnUiThread {
            Dialogs.buildAlertDialog(this, getString(R.string.attention), error.getMessage(), getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_order_summary)

        super.onCreate(savedInstanceState)

        val analytics = getAnalytics()
        // Analytics must be non-null, while the tracker is optional.
        analytics!!.trackScreen(this, "order_summary")

        val tracker = getTracker()
        tracker?.trackScreen("order_summary")

        setBackButton(binding.toolbar)

        // The loading view stays up until setLoading(true) swaps in the content.
        binding.loadingView.visibility = View.VISIBLE
        binding.scrollView.visibility = View.GONE
        binding.bottomLayout.visibility = View.INVISIBLE

        paymentMethodName = intent.getStringExtra("paymentMethodName")
        // The method extra is required; the view model gets this activity as its checkout
        // listener.
        viewModel = PaymentCheckout(this, paymentMethodName!!, this)
        // PaymentSheet registers an activity result handler, so it has to be created here during
        // onCreate rather than just before presenting.
        paymentSheet = PaymentSheet(this, ::onPaymentSheetResult)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.setHasFixedSize(true)
        binding.invalidateAll()

        // Braintree clients are built last, after paymentMethodName is known.
        startBraintreeClient()
    }

    override fun onCustomFieldsSetupFinish(success: Boolean) {
        if (!success) return
        // Only a successful setup renders the custom fields for the summary area.
        setupFirstArea(CartItem.CheckoutArea.SUMMARY, binding.customFieldsContainer)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see the new extras;
        // paymentMethodName is not read again.
        setIntent(intent)
    }

    companion object {

        /**
         * Method names compared with paymentMethodName and with the method from
         * onSdkMethodRequested.
         */
        private const val PAYPAL = "paypal"
        private const val PAYPAL_WITH_FEE = "paypalwithfee"
        private const val BRAINTREE = "braintreeofficial"
        private const val SATISPAY = "satispay"
        private const val STRIPE = "stripe_official"
        const val SHOPIFY_WEB_CHECKOUT = "shopify_web_checkout"
        const val AMAZON_PAY = "amazonpay"

        /**
         * Matches the Satispay launch with its result in onActivityResult.
         */
        private const val REQUEST_CODE_SATISPAY = 1233
        private const val REQUEST_CODE_PAYPAL_DROPIN = 1274

        private const val TAG = "OrderSummary"

        private var SATISPAY_SCHEME = "satispay-stag"
        private var SATISPAY_APP = "com.satispay.customer.staging.debug"
    }
}
