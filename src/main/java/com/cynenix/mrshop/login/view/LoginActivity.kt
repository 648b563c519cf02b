/*
 * Runs the login screen, using one of two layouts depending on whether the view model reports
 * Facebook as available, and wiring up Facebook and Google sign-in buttons. Email login, sign-up,
 * password reset and guest checkout are handed to the view model or the navigator. Social logins
 * go through ShopApiClient with a callback from createLoginCallback, which either opens
 * registration prefilled with customer data or saves the session and calls completeSetup. Results
 * from other activities arrive in onActivityResult, matched by request code, and restart the right
 * login call with the email and password they return. The login paths that finish here end in
 * onLoginSuccess, and a single progress dialog field is shared by every flow, each show replacing
 * the previous reference.
 */
package com.cynenix.mrshop.login.view

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonObject
import com.cynenix.mrshop.MrShopApplication
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.mrshop.base.view.MainActivity
import com.cynenix.softairgames.R
import unnamed.ActivityLoginBinding
import unnamed.ActivityLoginNoFbBinding
import unnamed.ApiConfig
import unnamed.ApiError
import unnamed.Result2
import unnamed.AuthStore
import unnamed.CartBadge
import unnamed.ShopifyCustomer
import unnamed.Dialogs
import unnamed.ErrorResultCallback
import unnamed.Gender
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import unnamed.KeyboardUtils
import unnamed.LoginViewModel
import unnamed.NetworkUtils
import unnamed.ResultCallback2
import unnamed.ShopApiClient
import unnamed.ShopifyRepository
import com.google.android.gms.common.api.ApiException

/**
 * The view model reports back through the on...Result and onLoginSuccess overrides below, so those
 * methods are called by LoginViewModel rather than by this class.
 */
class LoginActivity : BaseActivity(), LoginViewModel.Listener {
    /**
     * Set in onCreate only when facebookAvailable is true; noFbBinding is set in the other case,
     * and only one of the two is ever initialized per instance.
     */
    private lateinit var binding: ActivityLoginBinding
    private lateinit var noFbBinding: ActivityLoginNoFbBinding
    private var viewModel: LoginViewModel? = null
    /**
     * Shown before each network call and dismissed in the matching result handler, in
     * onLoginSuccess or in a failure branch; reassigning it drops the reference to any dialog
     * still on screen.
     */
    private var dialog: ProgressDialog? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Kept from the Facebook onSuccess so that a later result for request code 501 can repeat the
     * Facebook login with the email and password that result carries.
     */
    private var facebookAccessToken: AccessToken? = null
    private var googleClient: GoogleSignInClient? = null
    /**
     * Filled only from an access_token field in a Google response that also contains a customer;
     * the request-code-501 Google branch requires it to be non-null and non-empty.
     */
    private var googleAccessToken: String? = null
    private var mConfiguration: Configuration? = null
    /**
     * Read from the launching intent or the guest checkout result; onLoginSuccess checks it before
     * flowToProductDetails.
     */
    private var flowFromCart = false
    private var flowToProductDetails: String? = null
    /**
     * Request code passed with the Google sign-in intent and matched again in onActivityResult.
     */
    private val GOOGLE_SIGNUP_CODE = 7891
    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the Activity Result API requires. A non-OK result does nothing; an OK one takes the returned
     * cart flag, defaulting to false when the intent or extra is missing, and finishes the login.
     */
    private val guestCheckoutResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            flowFromCart = it.data?.getBooleanExtra("goToCartAfterAuth", false) ?: false
            onLoginSuccess()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analytics?.trackScreen(this, "login")
        analyticsTracker?.trackScreen("login")
        // Created first because the layout choice and both setup methods read its availability
        // flags.
        viewModel = LoginViewModel(this, this)
        flowFromCart = intent.getBooleanExtra("goToCartAfterAuth", false)
        flowToProductDetails = intent.getStringExtra(MainActivity.productDetailsKey())
        val fb = viewModel!!.facebookAvailable.get()

        if (fb) {
            // para inicializar facebook
            FacebookSdk.setAutoInitEnabled(true)
            // The SDK is fully initialized before setContentView inflates the layout holding the
            // Facebook button and before setupFacebookLogin creates the CallbackManager.
            FacebookSdk.fullyInitialize()
            binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
            binding.viewModel = viewModel
            setBackButton(binding.backButton)
            setupFacebookLogin()
            setupGoogleLogin(false)
        } else {
            noFbBinding = DataBindingUtil.setContentView(this, R.layout.activity_login_no_fb)
            noFbBinding.viewModel = viewModel
            setBackButton(noFbBinding.backButton)
            setupGoogleLogin(true)
        }
    }


    /**
     * Only logs the new orientation; no layout or state is rebuilt here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("Base Activity", "Device orientation -> " + newConfig.orientation)
    }

    /**
     * The result of the guest checkout screen comes back through guestCheckoutResultLauncher, not
     * onActivityResult.
     */
    override fun onGuestCheckout(){
        navigator?.openGuestCheckout(flowFromCart, guestCheckoutResultLauncher)
    }

    /**
     * The callback registered here fires only after onActivityResult forwards the result to
     * callbackManager.
     */
    fun setupFacebookLogin() {
        if (viewModel!!.facebookAvailable.get()) {
            callbackManager = CallbackManager.Factory.create()
            binding.facebookButton.setPermissions("email")
            // On success the token is stored and the backend login runs with null email and
            // password; cancel and error only log.
            binding.facebookButton.registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    Log.d(TAG, loginResult.toString())
                    facebookAccessToken = loginResult.accessToken
                    dialog = Dialogs.showProgressDialog(this@LoginActivity)
                    ShopApiClient.loginWithFacebook(
                        this@LoginActivity, facebookAccessToken,
                        createLoginCallback(FACEBOOK, null, null)
                    )
                }

                override fun onCancel() {
                    Log.d(TAG, "Cancelled")
                }

                override fun onError(exception: FacebookException) {
                    Log.d(TAG, exception.localizedMessage)
                }
            })
        } else {
            // Posting to a Handler defers hiding the button until after the current message has
            // been handled.
            Handler().post {
                hideFacebookButton()
            }
        }
    }

    private fun hideFacebookButton() {
        binding.facebookButton.visibility = View.GONE
    }

    /**
     * The server client id is looked up by resource name at run time, and requesting a server auth
     * code makes the sign-in result carry the code that is later sent to ShopApiClient. noFb
     * selects which binding's button gets the click listener or is hidden.
     */
    fun setupGoogleLogin(noFb: Boolean) {
        if (viewModel!!.googleAvailable.get()) {
            val serverClientId = getString(
                resources.getIdentifier(
                    "server_client_id", "string", packageName
                )
            )
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(serverClientId).requestEmail().build()
            googleClient = GoogleSignIn.getClient(this, gso)
            val onClickListener = View.OnClickListener { v -> onGoogleSignInClick(v) }
            if (noFb){
                noFbBinding.googleButton.setOnClickListener(onClickListener)
            } else {
                binding.googleButton.setOnClickListener(onClickListener)
            }

        } else {
            Handler().post {
                hideGoogleSignInButton(noFb)
            }
        }
    }

    private fun onGoogleSignInClick(view: View) {
        // googleClient stays null when Google is unavailable, so a click then starts nothing.
        val signInIntent = googleClient?.signInIntent
        if (signInIntent != null){
            startActivityForResult(signInIntent, GOOGLE_SIGNUP_CODE)
        }
    }

    private fun hideGoogleSignInButton(noFb: Boolean) {
        if (noFb){
            noFbBinding.googleButton.visibility = View.GONE
        }else{
            binding.googleButton.visibility = View.GONE
        }

    }

    /**
     * Every result is first forwarded to the Facebook callback manager when Facebook is available,
     * then each request code is checked on its own, and super runs last.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (viewModel!!.facebookAvailable.get()){
            callbackManager?.onActivityResult(requestCode, resultCode, data)
        }
        // This branch expects a provider extra and repeats the matching social login with the
        // returned email and password, showing auth_failed when the earlier social token is
        // absent.
        if (requestCode == 501) {
            if (resultCode == RESULT_OK) {
                if (data!!.extras != null) {
                    val provider = data.getStringExtra("provider")
                    if (provider == FACEBOOK) {
                        Log.d(TAG, "Signup with Facebook")
                        if (facebookAccessToken != null) {
                            val email = data.getStringExtra("email")
                            val password = data.getStringExtra("password")
                            if (email != null && password != null) {
                                dialog = Dialogs.showProgressDialog(this)
                                ShopApiClient.loginWithFacebook(
                                    this,
                                    facebookAccessToken!!,
                                    createLoginCallback(FACEBOOK, email, password)
                                )
                            }
                        } else {
                            showError(getString(R.string.auth_failed))
                        }
                    } else if (provider == GOOGLE_PLUS) {
                        Log.d(TAG, "Signup with Google+")
                        if (googleAccessToken != null && googleAccessToken!!.length != 0) {
                            val email = data.getStringExtra("email")
                            val password = data.getStringExtra("password")
                            if (email != null && password != null) {
                                dialog = Dialogs.showProgressDialog(this)
                                // Unlike the sign-in path further down, this call passes the
                                // stored access token with true and 0.
                                ShopApiClient.loginWithGoogle(
                                    this, googleAccessToken, true, 0, createLoginCallback(GOOGLE_PLUS, email, password))
                            }
                        } else {
                            showError(getString(R.string.auth_failed))
                        }
                    }
                }
            }
        }
        if (requestCode == 500) { // caso que se registra con email
            Log.d(TAG, "Signup with email")
            if (resultCode == RESULT_OK) {
                if (data!!.extras != null) {
                    val email = data.getStringExtra("email")
                    val password = data.getStringExtra("password")
                    // When verification is required, only the message is shown and no login is
                    // attempted.
                    val keyNeedsVerification = data.getBooleanExtra("keyNeedsVerification", false)
                    val keyNeedsVerificationMessage = data.getStringExtra("keyNeedsVerificationMessage")

                    if (keyNeedsVerification){
                        showVerificationMessage(keyNeedsVerificationMessage)
                    } else {
                        dialog = Dialogs.showProgressDialog(this)
                        // The outcome arrives in onShopifyLoginResult or onEmailLoginResult.
                        if (NetworkUtils.isShopify()){
                            viewModel?.loginWithShopify(email, password)
                        }else{
                            viewModel?.loginWithEmail(email, password)
                        }
                    }
                }
            }
        }
        // getResult throws ApiException when Google sign-in failed, which is reported as
        // auth_failed. A non-OK result code is ignored without a message.
        if (requestCode == GOOGLE_SIGNUP_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "Signup with Google+")
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                try {
                    val account = task.getResult(ApiException::class.java)
                    if (account != null) {
                        // The server auth code is sent with false and -1, and the callback gets no
                        // email or password.
                        ShopApiClient.loginWithGoogle(
                            this, account.serverAuthCode, false, -1,
                            createLoginCallback(GOOGLE_PLUS, null, null)
                        )
                    }
                } catch (e: ApiException) {
                    Log.w(TAG, "signInResult:failed code=" + e.statusCode)
                    showError(getString(R.string.auth_failed))
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The returned callback first dismisses the dialog; a null result then stops there. For
     * example, data {"customer":{"firstName":"A","gender":"male","email":null}} yields a Bundle
     * with provider, firstName "A" and the MALE value, with no email key, and opens registration
     * with override true. Data without "customer" is treated as an existing account: the token,
     * refresh token, name and user id are saved and completeSetup runs.
     */
    fun createLoginCallback(
        provider: String,
        email: String?,
        password: String?
    ): ResultCallback2<Result2<JsonObject?>> {

        return object : ResultCallback2<Result2<JsonObject?>> {
            override fun onResult(result: Result2<JsonObject?>?) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                if (result != null) {
                    val data = result.data
                    if (data == null) {
                        // A result with null data is shown as an error using its errorMessage.
                        showError(result.errorMessage!!)
                        return
                    }
                    if (data.has("customer")) {
                        if (provider == GOOGLE_PLUS && data.has("access_token")) {
                            googleAccessToken = data["access_token"].asString
                        }
                        val customer = data.getAsJsonObject("customer")
                        val json = Bundle()
                        json.putString("provider", provider)
                        // Each field is copied only when present and not JSON null, so the
                        // registration screen receives only the keys that carry values.
                        if (customer.has("identifier") && !customer["identifier"].isJsonNull) {
                            json.putString("identifier", customer["identifier"].asString)
                        }
                        if (customer.has("firstName") && !customer["firstName"].isJsonNull) {
                            json.putString("firstName", customer["firstName"].asString)
                        }
                        if (customer.has("lastName") && !customer["lastName"].isJsonNull) {
                            json.putString("lastName", customer["lastName"].asString)
                        }
                        if (customer.has("gender") && !customer["gender"].isJsonNull) {
                            // Any value other than "male", compared case-insensitively, maps to
                            // FEMALE.
                            val gender = if (customer["gender"].asString.equals("male", ignoreCase = true)) {
                                Gender.MALE
                            } else {
                                Gender.FEMALE
                            }
                            json.putInt("gender", gender.value)
                        }
                        if (customer.has("email") && !customer["email"].isJsonNull) {
                            json.putString("email", customer["email"].asString)
                        }
                        openRegistration(json, true)
                    } else { // el login va normal x access token
                        Log.d(
                            TAG,
                            "Already registered after social login"
                        )
                        // A new progress dialog is shown after the earlier one was dismissed at
                        // the top of onResult, covering saveLogin and completeSetup.
                        dialog = Dialogs.showProgressDialog(this@LoginActivity)
                        val user = ApiConfig.jsonObjectOrNull(data["user"])
                        var userId: String? = null
                        if (user != null) {
                            userId = ApiConfig.stringOrNull(user["id"])
                        }

                        ShopApiClient.saveLogin(
                            this@LoginActivity,
                            ApiConfig.stringOrNull(data["token"]),
                            ApiConfig.stringOrNull(data["refresh_token"]), email, password,
                            provider, ApiConfig.stringOrNull(data["full_name"]), userId
                        )
                        analytics?.trackLogin()

                        viewModel!!.completeSetup()
                    }
                }
            }
        }
    }

    /**
     * Only logs whether a Google account is already signed in; nothing is restored from it.
     */
    override fun onStart() {
        super.onStart()
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account != null) {
            Log.d(TAG, "Google present")
        } else {
            Log.d(TAG, "Google was null")
        }
    }

    /**
     * Routed through runOnUiThread so it can be called from network callbacks on any thread.
     */
    override fun showError(message: String?) {
        runOnUiThread { showErrorDialog(message) }
    }

    private fun showErrorDialog(message: String?) {
        Dialogs.buildMessageDialog(
            this,
            getString(R.string.error_dialog_title),
            message,
            getString(android.R.string.ok),
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).show()
    }

    /**
     * With json null and override false, as in onSignUp, registration opens empty;
     * createLoginCallback passes prefilled data with override true.
     */
    fun openRegistration(json: Bundle?, override: Boolean) {
        navigator?.openRegistration(json, override)
    }

    fun showVerificationMessage(message: String?){
        Dialogs.buildMessageDialog(
            this,
            null,
            message,
            getString(android.R.string.ok),
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).show()
    }

    /**
     * The credentials are read from whichever binding onCreate set, using facebookAvailable to
     * choose, and the Shopify or email login is chosen by NetworkUtils.isShopify().
     */
    override fun onEmailLogin() {
        KeyboardUtils.hideKeyboard(this)
        dialog = Dialogs.showProgressDialog(this)

        if (NetworkUtils.isShopify()){
            if (viewModel?.facebookAvailable!!.get()){
                viewModel?.loginWithShopify(binding.emailField.text.toString(), binding.passwordField.text.toString())
            } else {
                viewModel?.loginWithShopify(noFbBinding.emailField.text.toString(), noFbBinding.passwordField.text.toString())
            }
        } else {
            if (viewModel!!.facebookAvailable.get()){
                viewModel!!.loginWithEmail(binding.emailField.text.toString(), binding.passwordField.text.toString())
            } else {
                viewModel!!.loginWithEmail(noFbBinding.emailField.text.toString(), noFbBinding.passwordField.text.toString())
            }
        }
    }

    /**
     * On failure the dialog is dismissed here; on success it stays until the setup that
     * completeSetup triggers finishes.
     */
    override fun onEmailLoginResult(success: Boolean, errorMessage: String?) {
        if (success) {
            viewModel!!.completeSetup()
        } else {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            showError(errorMessage!!)
        }
    }

    override fun onSignUp() {
        openRegistration(null, false)
    }

    /**
     * Confirming sends the typed email to requestPasswordReset; the answer comes back in
     * onForgetPasswordResult, and cancel does nothing.
     */
    override fun onForgetPassword() {
        Dialogs.showInputDialog(this,
            getString(R.string.reset_password),
            getString(R.string.insert_email),
            null,
            null,
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            getString(R.string.reset),
            null,
            object : Dialogs.DialogInputCallback {
                override fun onCancel() {}
                override fun onConfirm(editText: EditText?) {
                    KeyboardUtils.hideKeyboard(this@LoginActivity)
                    val email = editText!!.editableText.toString()
                    viewModel!!.requestPasswordReset(email)
                }
            })
    }

    /**
     * A successful reset shows the message with no title, a failed one under the attention title.
     */
    override fun onForgetPasswordResult(success: Boolean, message: String?) {
        Dialogs.buildMessageDialog(this,
            if (success) null else getString(R.string.attention),
            message,
            getString(android.R.string.ok),
            DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }).show()
    }

    /**
     * A successful Shopify login still fetches the customer before onLoginSuccess; both callbacks
     * switch to the UI thread, and a fetch error shows the error's string form.
     */
    override fun onShopifyLoginResult(success: Boolean, errorMessage: String?) {
        if (success) {
            // login was ok. Fetch customer.
            ShopifyRepository(this).fetchCustomer(object : ErrorResultCallback<ShopifyCustomer> {
                override fun onError(error: ApiError) = runOnUiThread {
                    if (dialog != null) {
                        dialog!!.dismiss()
                    }
                    showError(error.toString())
                }

                override fun onResult(result: ShopifyCustomer?) = runOnUiThread {
                    onLoginSuccess()
                }
            })
        } else {
            if (dialog != null) {
                dialog!!.dismiss()
            }
            showError(errorMessage!!)
        }
    }

    /**
     * The dialog is dismissed, the customer topic subscribed and the cart badge count and
     * timestamp reset to 0 before routing. The cart flag wins over a product details key, and both
     * routes clear the task so the back stack is rebuilt from the main activity; with neither, the
     * application refreshes its session.
     */
    override fun onLoginSuccess() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
        subscribeToCustomerTopic()
        CartBadge.setCartCount(this, 0)
        CartBadge.setCartTimestamp(this, 0)
        if (flowFromCart){
            val intent = Intent(this, MrShopApplication.mainActivityClass())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra(MainActivity.goToCartKey(), true)
            startActivity(intent)
        } else if(flowToProductDetails != null){
            val intent = Intent(this, MrShopApplication.mainActivityClass())
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra(MainActivity.productDetailsKey(), flowToProductDetails)
            startActivity(intent)
        } else {
            (application as MrShopApplication).refreshSession()
        }
    }

    /**
     * Returns without subscribing when no customer id is stored. On Shopify an id such as "a/b/42"
     * becomes topic "customer_42"; otherwise the whole id is used.
     */
    fun subscribeToCustomerTopic() {
        val customerId = AuthStore.getCustomerId(this) ?: return

        // on Shopify only the last path segment of the id is used
        val topicId = if (NetworkUtils.isShopify()){
            customerId.split("/").last()
        }else{
            customerId
        }
        FirebaseMessaging.getInstance().subscribeToTopic("customer_$topicId")
    }

    companion object {
        /**
         * These values are compared with the provider extra in onActivityResult and passed as the
         * provider to saveLogin and the registration Bundle.
         */
        const val GOOGLE_PLUS = "Google"
        const val FACEBOOK = "Facebook"

        /* TAG */
        private const val TAG = "Login"
    }

    /**
     * Reports each resume to analytics in addition to the screen tracking done in onCreate.
     */
    override fun onResume() {
        super.onResume()
        analytics?.trackResume()
    }
}
