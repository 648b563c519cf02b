/*
 * Wraps the shop's account, login, address, wishlist, order, contact and notification endpoints
 * behind one object. Each public method builds a request from its arguments as JSON, form fields
 * or multipart parts, gets a ShopApi proxy from createApi, and enqueues the Retrofit call with a
 * dedicated callback that holds the caller's ResultCallback2 and often the original arguments.
 * Every result arrives asynchronously; nothing is returned directly. Login paths that report
 * Result2<Boolean> share UserInfoCallback through createLoginCallback, and autoLogin picks among
 * them from values kept in AuthStore. saveSession and saveLogin write a completed login back into
 * AuthStore, where autoLogin finds it the next time.
 */
package unnamed

import android.content.Context
import com.facebook.AccessToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.Call
import retrofit2.Callback

object ShopApiClient : ApiConfig() {

    /**
     * Calls retrofit.create on every invocation, so each request method gets its own ShopApi proxy
     * over whatever Retrofit getRetrofit returns for this context. The relative paths in ShopApi
     * resolve against that instance's base URL.
     */
    fun createApi(context: Context): ShopApi {
        val retrofit = getRetrofit(context)
        return retrofit.create(ShopApi::class.java)
    }

    fun refreshToken(
        context: Context,
        token: String?,
        complete: ResultCallback2<Result2<Boolean>>
    ) {
        // The body is {"refresh_token": token}. Gson's addProperty stores a null token as a JSON
        // null rather than leaving the key out.
        val params = JsonObject()
        params.addProperty("refresh_token", token)
        val call = createApi(context).refreshToken(params)
        // Email, password and provider are all null here, so UserInfoCallback receives no
        // credentials or provider on this path, only the response.
        val callback = createLoginCallback(context, null, null, null, complete)
        call.enqueue(callback)
    }

    // Tries the stored refresh token first, then stored credentials, then the social provider's session.
    fun autoLogin(context: Context, complete: ResultCallback2<Result2<Boolean>>) {
        val email = AuthStore.getEmail(context)
        val password = AuthStore.getPassword(context)
        val provider = AuthStore.getProvider(context)
        val refreshToken = AuthStore.getRefreshToken(context)
        // Built once and reused by every early exit below. Its message is the localized
        // auth_failed string.
        val fail = Result2<Boolean>(false, context.getString(R.string.auth_failed))

        // A stored refresh token outranks everything else. When one exists, the stored credentials
        // and provider are never consulted, even if present.
        if (refreshToken != null) {
            refreshToken(context, refreshToken, complete)
            return
        }

        if (email != null && password != null) {
            loginWithCredentials(context, email, password, complete)
            return
        }

        if (provider != null) {
            when (provider) {
                "Facebook" -> {
                    val accessToken = AccessToken.getCurrentAccessToken()
                    // A missing or expired SDK token ends the attempt locally with the failure
                    // result, and no request is sent.
                    if (accessToken == null || accessToken.isExpired) {
                        complete.onResult(fail)
                        return
                    }
                    // expires.time is the expiry Date as milliseconds since the epoch. It is
                    // positive for any real date, so loginWithSocialToken includes it as
                    // expires_at.
                    loginWithSocialToken(
                        context,
                        provider,
                        accessToken.token,
                        accessToken.expires.time,
                        complete
                    )
                }

                "Google" -> {
                    val account = GoogleSignIn.getLastSignedInAccount(context)
                    if (account == null) {
                        Logger.withTag("TAG").log("Google was null")
                        complete.onResult(fail)
                        return
                    }
                    // Passing -1L makes loginWithSocialToken leave expires_at out of the token
                    // object. The nullable idToken is sent as it stands.
                    loginWithSocialToken(context, provider, account.idToken, -1L, complete)
                }

                else -> {
                    // Any stored provider other than the two handled names fails without a
                    // request.
                    complete.onResult(fail)
                }
            }
        } else {
            complete.onResult(fail)
        }
    }

    /**
     * Reads the stored email and password as they are, possibly null, and hands the login to
     * ShopifyRepository. ShopifyLoginCallback turns its outcome into a Result2<Boolean>.
     */
    fun loginWithShopify(context: Context, complete: ResultCallback2<Result2<Boolean>>) {
        val email = AuthStore.getEmail(context)
        val password = AuthStore.getPassword(context)

        val repo = ShopifyRepository(context)
        repo.loginAndSaveSession(email, password, ShopifyLoginCallback(context, complete))
    }

    fun initScratchToWin(
        context: BaseActivity,
        complete: ResultCallback2<JsonObject>
    ) {
        // ShopApi declares this call with a nullable return type, so !! throws a
        // NullPointerException here if the proxy yields null.
        createApi(context).initScratchToWin()!!.enqueue(InitScratchToWinCallback(context, complete))
    }

    fun checkScratchToWin(
        context: BaseActivity,
        complete: ResultCallback2<JsonObject?>
    ) {
        createApi(context).checkScratchToWin()!!.enqueue(ObjectForwardCallback(context, complete))
    }

    fun loginWithCredentials(
        context: Context,
        username: String?,
        password: String?,
        complete: ResultCallback2<Result2<Boolean>>
    ) {
        // Sends username and password as form fields to auth/login. The same values also go to
        // UserInfoCallback alongside the response.
        val call = createApi(context).login(username, password)
        val callback = createLoginCallback(context, username, password, null, complete)
        call.enqueue(callback)
    }

    /**
     * Unlike loginWithSocialToken, this reports through LoginCallback with a Result2<JsonObject?>,
     * so the caller gets the response object instead of a Boolean.
     */
    fun loginWithFacebook(
        context: Context,
        accessToken: AccessToken?,
        complete: ResultCallback2<Result2<JsonObject?>>
    ) {
        val params = JsonObject()
        params.addProperty("provider", "Facebook")

        val tokenParam = JsonObject()
        // accessToken!! makes a non-null token a precondition: passing null throws before any
        // request is built.
        tokenParam.addProperty("access_token", accessToken!!.token)
        params.add("token", tokenParam)

        val call = createApi(context).socialLogin(params)

        call.enqueue(LoginCallback(complete, context))
    }

    fun loginWithSocialToken(
        context: Context,
        provider: String,
        token: String?,
        expires: Long,
        complete: ResultCallback2<Result2<Boolean>>
    ) {
        // Builds {"provider": provider, "token": {"access_token": token, "expires_at": expires}}.
        // autoLogin uses this for both social providers.
        val params = JsonObject()
        params.addProperty("provider", provider)

        val tokenParams = JsonObject()
        tokenParams.addProperty("access_token", token)
        // Only positive values are sent. For example, the -1 from the Google path leaves
        // expires_at out, while the millisecond timestamp from the Facebook path is included.
        if (expires > 0) {
            tokenParams.addProperty("expires_at", expires)
        }
        params.add("token", tokenParams)

        val call = createApi(context).socialLogin(params)
        val callback = createLoginCallback(context, null, null, provider, complete)
        call.enqueue(callback)
    }

    fun loginWithGoogle(
        context: Context,
        token: String?,
        isAccessToken: Boolean,
        expires: Long,
        complete: ResultCallback2<Result2<JsonObject?>>
    ) {
        val params = JsonObject()
        params.addProperty("provider", "Google")

        val tokenParam = JsonObject()
        // isAccessToken picks the key: the same string goes out either as access_token or as code,
        // never both.
        if (isAccessToken) {
            tokenParam.addProperty("access_token", token)
        } else {
            tokenParam.addProperty("code", token)
        }
        // The value is multiplied by 1000 and sent as expires_in, so 3600 becomes 3600000. Zero or
        // a negative value omits the key.
        if (expires > 0) {
            tokenParam.addProperty("expires_in", expires * 1000)
        }
        params.add("token", tokenParam)

        val call = createApi(context).socialLogin(params)
        call.enqueue(LoginCallback(complete, context))
    }

    /**
     * Single factory for every login path that reports Result2<Boolean>. refreshToken,
     * loginWithCredentials and loginWithSocialToken all finish in UserInfoCallback, each passing
     * whichever of email, password and provider it knows.
     */
    fun createLoginCallback(
        context: Context,
        email: String?,
        password: String?,
        provider: String?,
        complete: ResultCallback2<Result2<Boolean>>
    ): Callback<JsonObject> {
        return UserInfoCallback(context, email, password, provider, complete)
    }

    fun signUp(
        context: BaseActivity, provider: String?, token: String?,
        fields: List<CustomFieldUpdateValue>?, complete: ResultCallback2<ApiResult?>
    ) {
        val params: MutableMap<String, RequestBody> = hashMapOf()
        val uploads: MutableList<MultipartBody.Part> = arrayListOf()
        // Provider and identifier are added as text/plain parts only when both are present. If
        // either is null, the sign-up carries only the custom fields.
        if (provider != null && token != null) {
            params.put(
                "provider",
                provider.toByteArray().toRequestBody("text/plain".toMediaTypeOrNull())
            )
            params.put(
                "identifier",
                token.toByteArray().toRequestBody("text/plain".toMediaTypeOrNull())
            )
        }
        // buildParts fills params with text parts and uploads with file parts taken from the
        // fields. When it returns false, the caller gets the generic error and no request is made.
        val success: Boolean = CustomFieldUpdateValue.buildParts(fields, params, uploads)
        if (!success) {
            complete.onResult(ApiResult(false, context.getString(R.string.error_generic)))
            return
        }
        val call: Call<JsonElement>
        val response = AuthResultCallback(complete, context)
        // Both branches post to auth/signup. The file-part variant is used only when buildParts
        // produced at least one upload.
        if (uploads.isEmpty()) {
            call = createApi(context).signUp(params)
        } else {
            call = createApi(context).signUpMultipart(params, uploads)
        }
        call.enqueue(response)
    }

    fun loginAsGuest(
        context: Context,
        guestId: Int?, token: String?,
        complete: ResultCallback2<ApiResult?>
    ) {
        val body = JsonObject()
        // The body is always sent, as an empty JSON object when token is null. Retrofit leaves the
        // id_guest query parameter out when guestId is null.
        if (token != null) body.addProperty("accessToken", token)
        val call = createApi(context).guestLogin(guestId, body)
        call.enqueue(AuthJsonResultCallback(complete, context))
    }

    fun updateCustomer(
        context: BaseActivity,
        fields: List<CustomFieldUpdateValue?>?,
        complete: ResultCallback2<Boolean?>
    ) {
        val params: MutableMap<String, RequestBody> = hashMapOf()
        val uploads: MutableList<MultipartBody.Part> = arrayListOf()
        // Builds parts the same way signUp does. If buildParts returns false, the caller gets
        // false without a request.
        val success: Boolean = CustomFieldUpdateValue.buildParts(fields, params, uploads)
        if (!success) {
            complete.onResult(false)
            return
        }
        val call: Call<JsonElement>
        call = createApi(context).updateCustomer(params)
        // The original fields go to UpdateCustomerCallback along with the response.
        val response = UpdateCustomerCallback(context, complete, fields)
        call.enqueue(response)
    }

    fun addToWishlist(
        context: BaseActivity,
        productId: String,
        complete: ResultCallback2<JsonObject?>
    ) {
        val body = JsonObject()
        body.addProperty("id_product", productId)
        val call: Call<JsonObject>
        // NetworkUtils.isOnline chooses the endpoint: wishlist/add/product when it returns true,
        // wishlist/add_product otherwise. Each has its own callback, and the body is
        // {"id_product": productId} in both cases.
        if (NetworkUtils.isOnline()) {
            call = createApi(context).addWishlistProduct(body)
            val callback = AddWishlistProductCallback(context, productId, complete)
            call.enqueue(callback)
        } else {
            call = createApi(context).addProductToWishlist(body)
            val callback = AddProductToWishlistCallback(context, productId, complete)
            call.enqueue(callback)
        }
    }

    fun getAddresses(context: BaseActivity, complete: ResultCallback2<JsonArray?>) {
        // The endpoint is typed as JsonElement. ArrayResponseCallback is what hands a JsonArray to
        // the caller.
        val call = createApi(context).getAddresses()
        val callback = ArrayResponseCallback(context, complete)
        call.enqueue(callback)
    }

    fun saveAddress(
        context: BaseActivity,
        id: String?,
        alias: String?,
        firstName: String?,
        lastName: String?,
        address1: String?,
        address2: String?,
        city: String?,
        postCode: String?,
        idCountry: String,
        idState: String,
        phone: String?,
        phoneMobile: String?,
        other: String?,
        dni: String?,
        company: String?,
        vatNumber: String?,
        complete: ResultCallback2<Result2<Boolean?>?>
    ) {
        // One body serves both create and update. Each argument maps to a snake_case key such as
        // postcode, id_country or vat_number.
        val body = JsonObject()
        body.addProperty("alias", alias)
        body.addProperty("firstname", firstName)
        body.addProperty("lastname", lastName)
        body.addProperty("address1", address1)
        body.addProperty("address2", address2)
        body.addProperty("city", city)
        body.addProperty("postcode", postCode)
        body.addProperty("id_country", idCountry)
        body.addProperty("id_state", idState)
        body.addProperty("phone", phone)
        body.addProperty("phone_mobile", phoneMobile)
        body.addProperty("other", other)
        body.addProperty("dni", dni)
        body.addProperty("company", company)
        body.addProperty("vat_number", vatNumber)

        val call: Call<JsonObject>
        // A null id creates the address with POST addresses. Any other id updates that address in
        // the branch below. In both cases, every argument is also handed to the callback.
        if (id == null) {
            call = createApi(context).addAddress(body)
            val callback = AddressCreateCallback(
                context,
                complete,
                id,
                alias,
                firstName,
                lastName,
                address1,
                address2,
                city,
                postCode,
                idCountry,
                idState,
                phone,
                phoneMobile,
                other,
                dni,
                company,
                vatNumber
            )
            call.enqueue(callback)
        } else {
            // On update, the id goes into the body as id_address and into the path as
            // addresses/{id}.
            body.addProperty("id_address", id)
            call = createApi(context).updateAddress(id, body)
            val callback = UpdateAddressCallback(
                context,
                id,
                complete,
                alias,
                firstName,
                lastName,
                address1,
                address2,
                city,
                postCode,
                idCountry,
                idState,
                phone,
                phoneMobile,
                other,
                dni,
                company,
                vatNumber
            )
            call.enqueue(callback)
        }
    }

    fun getVouchers(context: BaseActivity, complete: ResultCallback2<JsonArray?>) {
        val call = createApi(context).getVouchers()
        val callback = VouchersCallback(context, complete)
        call.enqueue(callback)
    }

    fun deleteAddress(
        context: BaseActivity,
        id: String,
        complete: ResultCallback2<Result2<Boolean>>
    ) {
        val call = createApi(context).deleteAddress(id)
        val callback = AddressDeleteCallback(context, id, complete)
        call.enqueue(callback)
    }

    fun getOrders(context: BaseActivity, page: Int, items: Int, complete: ResultCallback2<JsonArray?>) {
        // page is sent as the offset query value, so page 2 becomes ?offset=2. items never reaches
        // the request and is only passed to OrdersCallback together with page.
        val call = createApi(context).getOrders(page.toString())
        val callback = OrdersCallback(context, complete, page, items)
        call.enqueue(callback)
    }

    fun getOrder(context: BaseActivity, id: String?, complete: ResultCallback2<JsonObject?>) {
        val call = createApi(context).getOrder(id)
        val callback = OrderCallback(context, complete, id)
        call.enqueue(callback)
    }

    fun getCustomerProfile(context: BaseActivity, complete: ResultCallback2<JsonObject?>) {
        val call = createApi(context).getCustomerProfile()
        val callback = ProfileCallback(context, complete)
        call.enqueue(callback)
    }

    fun removeFromWishlist(
        context: BaseActivity,
        productId: String,
        complete: ResultCallback2<JsonObject>
    ) {
        val body = JsonObject()
        body.addProperty("id_product", productId)
        val call: Call<JsonObject>
        val callback: RemoveFromWishlistCallback
        // Uses the same isOnline switch as addToWishlist: wishlist/remove/product when true,
        // wishlist/remove_product otherwise. Both branches use RemoveFromWishlistCallback.
        if (NetworkUtils.isOnline()) {
            call = createApi(context).removeWishlistProduct(body)
            val callback = RemoveFromWishlistCallback(context, productId, complete)
            call.enqueue(callback)
        } else {
            call = createApi(context).removeProductFromWishlist(body)
            callback = RemoveFromWishlistCallback(context, productId, complete)
            call.enqueue(callback)
        }
    }

    fun getWishlist(context: BaseActivity, complete: ResultCallback2<JsonObject?>) {
        val call: Call<JsonObject>
        val callback: WishlistCallback
        // When online this reads GET wishlist, otherwise GET wishlist/mine. The same
        // WishlistCallback type handles either response.
        if (NetworkUtils.isOnline()) {
            call = createApi(context).getWishlistItems()
            val callback = WishlistCallback(context, complete)
            call.enqueue(callback)
        } else {
            call = createApi(context).getMyWishlist()
            callback = WishlistCallback(context, complete)
            call.enqueue(callback)
        }
    }

    fun sendContactMessage(
        context: BaseActivity, agree: Boolean, email: String,
        message: String, contact: Int, orderId: String?, imageFile: File?,
        complete: ResultCallback2<Boolean?>
    ) {
        // The callback is created before any part is built, and it receives every argument of the
        // message.
        val callback = ContactMessageCallback(
            context,
            complete,
            agree,
            email,
            message,
            contact,
            orderId,
            imageFile
        )
        // Every field is a text/plain part. agree becomes "true" or "false", and contact becomes
        // its decimal text, so 5 is sent as "5".
        val params: MutableMap<String, RequestBody> = hashMapOf<String, RequestBody>()
        params.put(
            "email",
            email.toByteArray().toRequestBody("text/plain".toMediaTypeOrNull())
        )
        params.put(
            "agree",
            agree.toString().toByteArray().toRequestBody("text/plain".toMediaTypeOrNull())
        )
        params.put(
            "message",
            message.toByteArray().toRequestBody("text/plain".toMediaTypeOrNull())
        )
        params.put(
            "id_contact",
            contact.toString().toByteArray().toRequestBody("text/plain".toMediaTypeOrNull())
        )
        // id_order is added only when orderId is non-null.
        if (orderId != null) {
            params.put(
                "id_order",
                orderId.toByteArray().toRequestBody("text/plain".toMediaTypeOrNull())
            )
        }
        if (imageFile != null && imageFile.exists()) {
            val requestFile: RequestBody = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
            val part = MultipartBody.Part.createFormData("file", imageFile.name, requestFile)
            val call = createApi(context).addContactWithFile(params, part)
            call.enqueue(callback)
        } else {
            val call = createApi(context).addContact(params)
            call.enqueue(callback)
        }
    }

    fun getNotifications(
        context: BaseActivity, page: Int, size: Int,
        complete: ResultCallback2<JsonArray?>
    ) {
        // Paging works as in getOrders: page becomes the offset value, and size only reaches
        // NotificationsCallback.
        val call = createApi(context).getNotifications(page.toString())
        val callback = NotificationsCallback(context, complete, page, size)
        call.enqueue(callback)
    }

    fun getAssistance(context: BaseActivity, orderId: String?, complete: ResultCallback2<JsonArray?>) {
        val call = createApi(context).getAssistance(orderId)
        val callback = AssistanceCallback(context, complete, orderId)
        call.enqueue(callback)
    }

    fun sendOrderMessage(
        context: BaseActivity,
        text: String?,
        orderId: String?,
        complete: ResultCallback2<JsonArray?>
    ) {
        // orderId and text are sent as id_order and message. SendOrderMessageCallback also keeps
        // both values.
        val params = JsonObject()
        params.addProperty("id_order", orderId)
        params.addProperty("message", text)
        val call = createApi(context).sendAssistance(params)
        val callback = SendOrderMessageCallback(context, complete, text, orderId)
        call.enqueue(callback)
    }

    fun getContacts(context: BaseActivity, complete: ResultCallback2<JsonObject?>) {
        val call = createApi(context).getContacts()
        val callback = ContactsCallback(context, complete)
        call.enqueue(callback)
    }

    fun changePassword(
        context: BaseActivity,
        old: String?,
        new: String?,
        complete: ResultCallback2<Result2<Boolean?>?>
    ) {
        val body = JsonObject()
        body.addProperty("old_password", old)
        body.addProperty("new_password", new)
        // Both passwords travel in the JSON body as old_password and new_password and are also
        // given to ChangePasswordCallback.
        val call = createApi(context).changePassword(body)
        val callback = ChangePasswordCallback(context, complete, old, new)
        call.enqueue(callback)
    }

    fun resetPassword(
        context: BaseActivity, email: String?,
        complete: ResultCallback2<Result2<Boolean>>
    ) {
        // The email is sent as a query parameter on a GET to auth/reset_password.
        val call = createApi(context).resetPassword(email)
        val callback = ResetPasswordCallback(context, complete, email)
        call.enqueue(callback)
    }

    fun deleteProfile(context: BaseActivity, complete: ResultCallback2<Boolean?>) {
        val call = createApi(context).deleteProfile()
        val callback = DeleteProfileCallback(context, complete)
        call.enqueue(callback)
    }

    /**
     * Records a finished login in AuthStore, where autoLogin reads it later. Email, name and JWT
     * are written even when null, the guest id is reset to 0, and the logged-in flag is set.
     */
    fun saveSession(
        context: Context?,
        email: String?,
        password: String?,
        provider: String?,
        refreshToken: String?,
        socialToken: String?,
        name: String?,
        jwtToken: String?
    ) {
        AuthStore.setEmail(context, email)
        AuthStore.setName(context, name)
        AuthStore.setGuestId(context, 0)
        AuthStore.setToken(context, jwtToken)
        AuthStore.setLoggedIn(context, true)

        // Provider and refresh token are stored only as a pair. If either is null, both keep their
        // previously stored values.
        if (provider != null && refreshToken != null) {
            AuthStore.setProvider(context, provider)
            AuthStore.setRefreshToken(context, refreshToken)
        }
        // Social token and password are written only when non-null, so a null leaves the earlier
        // stored value in place.
        socialToken?.let { AuthStore.setSocialToken(context, socialToken) }
        password?.let { AuthStore.setPassword(context, password) }
    }

    /** The session of a login the screen made: saveSession in the login screen's argument order, plus the customer id. */
    fun saveLogin(
        context: Context?,
        token: String?,
        refreshToken: String?,
        email: String?,
        password: String?,
        provider: String?,
        name: String?,
        userId: String?
    ) {
        // token becomes saveSession's jwtToken and socialToken is passed as null, so any
        // previously stored social token is kept.
        saveSession(context, email, password, provider, refreshToken, null, name, token)
        AuthStore.setCustomerId(context, userId)
    }

    // Kotlin writes Map<String, RequestBody> as Map<String, ? extends RequestBody>, which Retrofit refuses.
    @JvmSuppressWildcards
    interface ShopApi {

        /**
         * Form-encoded, unlike the JSON-body auth endpoints below.
         */
        @FormUrlEncoded
        @POST("auth/login")
        fun login(
            @Field("username") username: String?,
            @Field("password") password: String?
        ): Call<JsonObject>

        /**
         * Posts to login without the auth/ prefix, sending id_guest as a query parameter and the
         * JSON object as the body.
         */
        @POST("login")
        fun guestLogin(
            @Query("id_guest") guestId: Int?,
            @Body accessToken: JsonObject?
        ): Call<JsonObject>

        @POST("auth/refresh_token")
        fun refreshToken(@Body body: JsonObject?): Call<JsonObject>

        @POST("auth/social_login")
        fun socialLogin(@Body body: JsonObject?): Call<JsonObject>

        /**
         * signUp and signUpMultipart share auth/signup. The second adds a list of file parts.
         */
        @Multipart
        @POST("auth/signup")
        fun signUp(@PartMap body: Map<String, RequestBody>?): Call<JsonElement>

        @Multipart
        @POST("auth/signup")
        fun signUpMultipart(
            @PartMap body: Map<String, RequestBody>?,
            @Part files: List<MultipartBody.Part>?
        ): Call<JsonElement>

        /**
         * POST on customers/me takes multipart text parts, while the GET on the same path reads
         * the profile.
         */
        @Multipart
        @POST("customers/me")
        fun updateCustomer(@PartMap body: Map<String, RequestBody>?): Call<JsonElement>

        /**
         * The wishlist add and remove endpoints come in pairs that differ in path spelling,
         * underscore versus slash. The client picks one by network state.
         */
        @POST("wishlist/add_product")
        fun addProductToWishlist(@Body body: JsonObject?): Call<JsonObject>

        @POST("wishlist/add/product")
        fun addWishlistProduct(@Body body: JsonObject?): Call<JsonObject>

        @GET("wishlist/mine")
        fun getMyWishlist(): Call<JsonObject>

        @POST("addresses")
        fun addAddress(@Body body: JsonObject?): Call<JsonObject>

        @GET("vouchers")
        fun getVouchers(): Call<JsonArray>

        @POST("addresses/{id}")
        fun updateAddress(@Path("id") id: String, @Body body: JsonObject?): Call<JsonObject>

        @GET("addresses")
        fun getAddresses(): Call<JsonElement>

        @DELETE("addresses/{id}")
        fun deleteAddress(@Path("id") id: String): Call<JsonObject>

        /**
         * offset is a string query value built from the page number.
         */
        @GET("orders")
        fun getOrders(@Query("offset") offset: String?): Call<JsonElement>

        @GET("orders/{id}")
        fun getOrder(@Path("id") id: String?): Call<JsonObject>

        @POST("wishlist/remove_product")
        fun removeProductFromWishlist(@Body body: JsonObject?): Call<JsonObject>

        @POST("auth/edit_password")
        fun changePassword(@Body body: JsonObject?): Call<JsonObject>

        @GET("auth/reset_password")
        fun resetPassword(@Query("email") email: String?): Call<JsonObject>

        @POST("wishlist/remove/product")
        fun removeWishlistProduct(@Body body: JsonObject?): Call<JsonObject>

        @GET("customers/me")
        fun getCustomerProfile(): Call<JsonObject>

        @POST("gdpr/delete_profile")
        fun deleteProfile(): Call<JsonObject>

        /**
         * Both scratch-to-win endpoints are declared with nullable return types, which their
         * callers unwrap with !!.
         */
        @GET("init_scratch_to_win")
        fun initScratchToWin(): Call<JsonObject>?

        @GET("scratch_to_win_completed")
        fun checkScratchToWin(): Call<JsonObject>?

        @Multipart
        @POST("contacts")
        fun addContactWithFile(
            @PartMap body: Map<String, RequestBody>?,
            @Part files: MultipartBody.Part?
        ): Call<JsonObject>

        /**
         * Same contacts path as addContactWithFile, but without a file part.
         */
        @Multipart
        @POST("contacts")
        fun addContact(@PartMap body: Map<String, RequestBody>?): Call<JsonObject>

        @GET("notifications")
        fun getNotifications(@Query("offset") offset: String?): Call<JsonElement>

        @GET("assistance")
        fun getAssistance(@Query("id_order") orderId: String?): Call<JsonArray>

        @GET("wishlist")
        fun getWishlistItems(): Call<JsonObject>

        @POST("assistance")
        fun sendAssistance(@Body body: JsonObject?): Call<JsonArray>

        @GET("contacts")
        fun getContacts(): Call<JsonObject>
    }
}
