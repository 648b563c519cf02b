/*
 * Wraps a Retrofit interface of shop endpoints in callback-style functions on a singleton. The
 * endpoints cover product lists, home screens, search, categories, product detail, reviews,
 * returns, quote requests and path-based pages. Each function builds a ProductApi through getApi,
 * enqueues one asynchronous call and reports through a ResultCallback2: a JsonObject or JsonArray,
 * or a Result2 pairing a value with a message, with null or the generic error string standing for
 * failure. Most functions answer an unauthorized status by asking ShopApiClient to log in and,
 * when that reports success, calling themselves again with identical arguments; a failed login
 * delivers the failure result and hides the activity's progress indicator. A call that fails
 * because it was cancelled reports nothing, so a caller that cancels a returned Call must stop
 * waiting for its callback.
 */
package unnamed

import android.content.Context
import android.net.Uri
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no fields of its own; everything a request needs arrives as arguments, and ApiConfig
 * supplies createRetrofit, which getApi uses to build the client.
 */
object ProductRepository : ApiConfig() {

    // ─── Product listing ──────────────────────────────────────────────────────

    @JvmStatic
    fun getManufacturerProducts(
        context: BaseActivity,
        brandId: String,
        order: String?,
        page: Int,
        home: Boolean,
        query: String?,
        complete: ResultCallback2<JsonObject?>
    ): Call<JsonObject> {
        // getApi is called on every invocation, so each retry after login goes through
        // createRetrofit again rather than reusing this ProductApi.
        val api = getApi(context)
        // home=false becomes null, and Retrofit leaves out query parameters whose value is null,
        // so the request carries either home=true or no home parameter; a null order or query is
        // likewise omitted.
        val call = api.getManufacturerProducts(brandId, page, order, if (home) true else null, query)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    // When the response code counts as unauthorized, login is attempted, and on
                    // success the whole request is issued again with the same arguments. The
                    // Call returned to the caller is the first one, so cancelling it does not
                    // cancel the retried call. Each retry goes through this same unauthorized
                    // handling again.
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp != null) {
                            // When autoLogin hands back null, neither the retry nor complete runs,
                            // so the caller receives no result at all in that case.
                            if (sp.data) getManufacturerProducts(context, brandId, order, page, home, query, complete)
                            else { complete.onResult(null); context.hideProgress(true) }
                        }
                    }
                    else -> response.deliverResponse(complete)
                }
            }
            // A failure caused by cancelling the returned Call is swallowed; any other network or
            // conversion failure reports null.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
        return call
    }

    /**
     * Manufacturer list by page, with the same unauthorized retry; the raw body is passed on,
     * which Retrofit leaves null for non-2xx statuses, so errors arrive as null.
     */
    @JvmStatic
    fun getManufacturers(context: BaseActivity, page: Int, complete: ResultCallback2<JsonObject?>): Call<JsonObject> {
        val api = getApi(context)
        val call = api.getManufacturers(page)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp!!.data) getManufacturers(context, page, complete)
                        else { complete.onResult(null); context.hideProgress(true) }
                    }
                    else -> complete.onResult(response.body())
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
        return call
    }

    /**
     * Gift list from the fidelity endpoint, paged and optionally sorted; the home flag follows the
     * same true-or-omitted rule as the other list calls.
     */
    @JvmStatic
    fun getGiftsList(
        context: BaseActivity,
        order: String?,
        page: Int,
        home: Boolean,
        complete: ResultCallback2<JsonObject?>
    ): Call<JsonObject> {
        val api = getApi(context)
        val call = api.getGiftsList(page, order, if (home) true else null)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp!!.data) getGiftsList(context, order, page, home, complete)
                        else { complete.onResult(null); context.hideProgress(true) }
                    }
                    else -> response.deliverResponse(complete)
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
        return call
    }

    // ─── Home ─────────────────────────────────────────────────────────────────

    @JvmStatic
    fun getAppHome(context: BaseActivity, complete: ResultCallback2<JsonObject?>) {
        // Returns Unit, so the caller has no handle to cancel this request; the isSuccessful check
        // makes any non-2xx status deliver null.
        val api = getApi(context)
        api.getAppHome().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp!!.data) getAppHome(context, complete)
                        else { complete.onResult(null); context.hideProgress(true) }
                    }
                    else -> complete.onResult(if (response.isSuccessful) response.body() else null)
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    /**
     * Same shape as getManufacturerProducts without a brand: page is always sent, while order,
     * home and q appear only when present.
     */
    @JvmStatic
    fun getNewProducts(
        context: BaseActivity,
        order: String?,
        page: Int,
        home: Boolean,
        query: String?,
        complete: ResultCallback2<JsonObject?>
    ): Call<JsonObject> {
        val api = getApi(context)
        // q is declared encoded in ProductApi, so Retrofit inserts it verbatim and the caller must
        // pass it already percent-encoded; order here is encoded normally by Retrofit.
        val call = api.getNewProducts(page, order, if (home) true else null, query)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp != null) {
                            if (sp.data) getNewProducts(context, order, page, home, query, complete)
                            else { complete.onResult(null); context.hideProgress(true) }
                        }
                    }
                    else -> response.deliverResponse(complete)
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
        return call
    }

    /**
     * The category listing; it also refreshes the cart badge from the response before handing the
     * body to complete.
     */
    @JvmStatic
    fun getProducts(
        context: BaseActivity,
        idCategory: String?,
        order: String?,
        query: String?,
        page: Int,
        home: Boolean,
        complete: ResultCallback2<JsonObject?>
    ): Call<JsonObject> {
        // Example: order "price.asc" becomes "price%2Easc"; because the order parameter is
        // declared encoded, Retrofit sends the %2E as written instead of turning the percent sign
        // into %25.
        val encodedOrder = order?.replace(".", "%2E")
        val api = getApi(context)
        val call = api.getProducts(idCategory, encodedOrder, page, if (home) true else null, query)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp != null) {
                            // Passing encodedOrder back in changes nothing on the retry: it holds
                            // no dots, so the replace leaves it as it is.
                            if (sp.data) getProducts(context, idCategory, encodedOrder, query, page, home, complete)
                            else { complete.onResult(null); context.hideProgress(true) }
                        }
                    }
                    else -> {
                        // The badge is set from the body's "count" field through asIntOrZero
                        // before complete runs, so the callback already sees the new count; a
                        // response without a body leaves the badge untouched.
                        response.body()?.let { jo ->
                            if (!jo.isJsonNull) CartBadge.setCount(context, jo["count"].asIntOrZero)
                        }
                        // deliverResponse turns a missing or JSON-null body into null for
                        // complete.
                        response.deliverResponse(complete)
                    }
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
        return call
    }

    /**
     * Same contract as getAppHome but against the home endpoint.
     */
    @JvmStatic
    fun getHome(context: BaseActivity, complete: ResultCallback2<JsonObject?>) {
        val api = getApi(context)
        api.getHome().enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    // Recovers from an unauthorized status through a different ShopApiClient login
                    // function than autoLogin; retry and failure handling are otherwise the same
                    // as in the other methods.
                    response.code().isUnauthorized -> ShopApiClient.loginWithShopify(context) { sp ->
                        if (sp!!.data) getHome(context, complete)
                        else { complete.onResult(null); context.hideProgress(true) }
                    }
                    else -> complete.onResult(if (response.isSuccessful) response.body() else null)
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    /**
     * Special offers list, paged and optionally sorted, with the null-tolerant login retry used by
     * the product lists.
     */
    @JvmStatic
    fun getSpecialOffers(
        context: BaseActivity,
        order: String?,
        page: Int,
        home: Boolean,
        complete: ResultCallback2<JsonObject?>
    ): Call<JsonObject> {
        val api = getApi(context)
        val call = api.getSpecialOffers(page, order, if (home) true else null)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp != null) {
                            if (sp.data) getSpecialOffers(context, order, page, home, complete)
                            else { complete.onResult(null); context.hideProgress(true) }
                        }
                    }
                    else -> response.deliverResponse(complete)
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
        return call
    }

    // ─── Search ───────────────────────────────────────────────────────────────

    fun search(
        context: BaseActivity,
        query: String?,
        q: String?,
        order: String?,
        page: Int,
        complete: ResultCallback2<JsonObject?>
    ): Call<JsonObject> {
        val api = getApi(context)
        // Two text parameters are sent: query is percent-encoded by Retrofit, while q is declared
        // encoded and must arrive pre-encoded.
        val call = api.search(query, q, order, page)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp != null) {
                            if (sp.data) search(context, query, q, order, page, complete)
                            else { complete.onResult(null); context.hideProgress(true) }
                        }
                    }
                    else -> response.deliverResponse(complete)
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
        return call
    }

    // ─── Returns ──────────────────────────────────────────────────────────────

    fun submitReturn(
        context: BaseActivity,
        orderId: String,
        message: String,
        productsToReturn: List<Product>,
        complete: ResultCallback2<Result2<JsonObject?>>
    ) {
        // ReturnRequest is filled through its mutable properties and sent as the JSON body of the
        // returnable POST.
        val returnRequest = ReturnRequest().apply {
            this.orderId = orderId
            this.message = message
            products = productsToReturn
        }
        val api = getApi(context)
        api.postReturn(returnRequest).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp!!.data) submitReturn(context, orderId, message, productsToReturn, complete)
                        else { complete.onResult(Result2(null, context.getString(R.string.error_generic))); context.hideProgress(true) }
                    }
                    else -> {
                        val body = response.body()
                        // Success needs both a 2xx status and a non-null body; callers tell
                        // success from failure by the non-null value in Result2.
                        if (body != null && response.isSuccessful) {
                            complete.onResult(Result2(body, ""))
                        } else {
                            // On failure the message comes from getMessageFromJson when the body
                            // is a JSON object; otherwise, or when that yields null, the generic
                            // error string is used.
                            val msg = if (body?.isJsonObject == true) getMessageFromJson(body.asJsonObject) else null
                            complete.onResult(Result2(null, msg ?: context.getString(R.string.error_generic)))
                        }
                    }
                }
            }
            // Cancellation again reports nothing; any other failure reports a null value with the
            // generic error string.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (!call.isCanceled) complete.onResult(Result2(null, context.getString(R.string.error_generic)))
            }
        })
    }

    // ─── Reviews ──────────────────────────────────────────────────────────────

    fun postReview(
        context: BaseActivity,
        productId: String,
        guest: Boolean?,
        customFieldValues: List<CustomFieldUpdateValue?>?,
        complete: ResultCallback2<Result2<JsonObject?>>
    ) {
        // Build the review body with custom fields + shopper identity
        val body = JsonObject()
        // Precondition: customFieldValues must be non-null, since the !! throws otherwise. Each
        // value goes in under its field id: Int, String and Boolean as they are, a Float truncated
        // toward zero (4.7 becomes 4), and any other type is skipped. A later field with the same
        // id replaces the earlier one.
        customFieldValues!!.forEach { field ->
            val key = field?.id ?: ""
            val value = field?.value
            when (value) {
                is Int -> body.addProperty(key, value)
                is String -> body.addProperty(key, value)
                is Float -> body.addProperty(key, value.toInt())
                is Boolean -> body.addProperty(key, value)
                else -> {}
            }
        }
        // Added after the custom fields, so it overrides any custom field whose id is
        // "id_product".
        body.addProperty("id_product", productId)
        // Only guest == false sends the auth token; both true and null are treated as a guest and
        // send the guest id.
        if (guest == false) {
            body.addProperty("auth_token", AuthStore.getAuthToken(context).toString())
        } else {
            body.addProperty("id_guest", AuthStore.getGuestId(context).toString())
        }

        val api = getApi(context)
        api.postReview(body).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    // The retry rebuilds the whole body, so the token or guest id is read from
                    // AuthStore again after the login.
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp!!.data) postReview(context, productId, guest, customFieldValues, complete)
                        else { complete.onResult(Result2(null, context.getString(R.string.error_generic))); context.hideProgress(true) }
                    }
                    else -> {
                        val responseBody = response.body()
                        if (responseBody != null && response.isSuccessful) {
                            complete.onResult(Result2(responseBody, ""))
                        } else {
                            // Same message rule as submitReturn: a JSON-object body's message if
                            // one is found, else the generic error string.
                            val msg = if (responseBody?.isJsonObject == true) getMessageFromJson(responseBody.asJsonObject) else null
                            complete.onResult(Result2(null, msg ?: context.getString(R.string.error_generic)))
                        }
                    }
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                if (!call.isCanceled) complete.onResult(Result2(null, context.getString(R.string.error_generic)))
            }
        })
    }

    // ─── Categories ───────────────────────────────────────────────────────────

    fun getCategories(
        context: BaseActivity,
        offset: Int,
        limit: Int,
        complete: ResultCallback2<JsonArray?>
    ) = loadCategories(context, "", offset, limit, complete)

    /**
     * Passes null offset and limit, which Retrofit leaves out, so the children request carries
     * only id_category.
     */
    fun getCategoryChildren(
        context: BaseActivity,
        categoryId: String,
        complete: ResultCallback2<JsonArray?>
    ) = loadCategories(context, categoryId, null, null, complete)

    /**
     * One callback serves both category endpoints. Only a 2xx response whose body is a JSON array
     * is delivered; an object, a JSON null or a missing body all give null, which is why the
     * endpoints return JsonElement rather than JsonArray.
     */
    private fun loadCategories(
        activity: BaseActivity,
        idCategory: String?,
        offset: Int?,
        limit: Int?,
        complete: ResultCallback2<JsonArray?>
    ) {
        val callback = object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                when {
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(activity) { sp ->
                        if (sp!!.data) {
                            // Retries after login repeat the same call: same idCategory, offset and limit.
                            loadCategories(activity, idCategory, offset, limit, complete)
                        } else { complete.onResult(null); activity.hideProgress(true) }
                    }
                    else -> {
                        val body = response.body()
                        complete.onResult(
                            if (response.isSuccessful && body != null && body.isJsonArray) body.asJsonArray
                            else null
                        )
                    }
                }
            }
            override fun onFailure(call: Call<JsonElement>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        }
        // A non-null idCategory selects the children request with id_category; null selects the
        // plain categories request, which carries only offset and limit.
        if (idCategory != null) {
            getApi(activity).getCategoryChildren(idCategory, offset, limit).enqueue(callback)
        } else {
            getApi(activity).getCategories(offset, limit).enqueue(callback)
        }
    }

    // ─── Quote request ────────────────────────────────────────────────────────

    @JvmStatic
    fun requestQuote(
        context: BaseActivity,
        id: Int,
        values: List<CustomFieldUpdateValue>?,
        complete: ResultCallback2<Result2<Boolean>>
    ) {
        // addFormParts fills fieldMap with form fields and fileParts with file parts from values.
        // When it returns false, complete gets Result2(false, generic error) and no request is
        // sent.
        val fieldMap = hashMapOf<String, RequestBody?>()
        val fileParts = mutableListOf<MultipartBody.Part>()
        if (!CustomFieldUpdateValue.addFormParts(values, fieldMap, fileParts)) {
            complete.onResult(Result2(false, context.getString(R.string.error_generic)))
            return
        }
        val callback = object : Callback<JsonElement> {
            override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {
                when {
                    // The retry calls requestQuote from the top, so addFormParts runs again and
                    // builds fresh parts from the same values.
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp!!.data) requestQuote(context, id, values, complete)
                        else { complete.onResult(Result2(false, context.getString(R.string.error_generic))); context.hideProgress(true) }
                    }
                    else -> {
                        // The result value here is a Boolean: true on a 2xx status with a body,
                        // false on any other outcome.
                        if (response.body() != null && response.isSuccessful) {
                            complete.onResult(Result2(true, ""))
                        } else {
                            // For error statuses Retrofit puts the server reply in errorBody, not
                            // body. string() reads it, and the text is parsed as a JSON object for
                            // getMessageFromJson. A reply that is not JSON or not an object
                            // throws, is printed, and falls back to the generic message.
                            val errorBody = response.errorBody()
                            val message = if (errorBody != null) {
                                try {
                                    getMessageFromJson(JsonParser().parse(errorBody.string()).asJsonObject)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                            } else {
                                null
                            }
                            complete.onResult(Result2(false, message ?: context.getString(R.string.error_generic)))
                        }
                    }
                }
            }
            override fun onFailure(call: Call<JsonElement>, t: Throwable) {
                if (!call.isCanceled) complete.onResult(Result2(false, context.getString(R.string.error_generic)))
            }
        }
        // Both endpoints POST multipart to request/quote/{id}; the files variant is chosen only
        // when at least one file part was produced.
        if (fileParts.isEmpty()) {
            getApi(context).requestQuote(id, fieldMap).enqueue(callback)
        } else {
            getApi(context).requestQuoteWithFiles(id, fieldMap, fileParts).enqueue(callback)
        }
    }

    // ─── Web page & products by path ─────────────────────────────────────────

    fun getWebPage(
        context: BaseActivity,
        path: String?,
        page: Int,
        home: Boolean,
        query: String?,
        order: String?,
        complete: ResultCallback2<JsonObject?>
    ): Call<JsonObject> {
        // The path is resolved against base_url only to read its query string. Example: path
        // "shop/shoes?color=red" gives pathSegment "shop/shoes" and params {color=red}, which are
        // sent alongside page, order, home and q.
        val uri = Uri.parse("${context.getString(R.string.base_url)}/$path")
        // split always yields at least one element, so for a non-null path pathSegment is non-null
        // and the fallback to path only matters when path is null.
        val pathSegment = path?.split("?")?.get(0)
        val params = parseQueryParams(uri)
        val api = getApi(context)
        // webPath is declared encoded, so the slashes in a multi-segment path stay as separators
        // rather than becoming %2F.
        val call = api.getWebPage(pathSegment ?: path, params, page, order, if (home) true else null, query)
        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    // The retry passes the original path, so the split and query parsing run again
                    // on the same input.
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp!!.data) getWebPage(context, path, page, home, query, order, complete)
                        else { complete.onResult(null); context.hideProgress(true) }
                    }
                    else -> {
                        // Same badge refresh as getProducts: the "count" field updates the cart
                        // badge before complete runs.
                        response.body()?.let { jo ->
                            if (!jo.isJsonNull) CartBadge.setCount(context, jo["count"].asIntOrZero)
                        }
                        response.deliverResponse(complete)
                    }
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
        return call
    }

    // ─── Product detail ───────────────────────────────────────────────────────

    fun getProduct(
        context: BaseActivity,
        productId: String,
        attributeId: String?,
        complete: ResultCallback2<JsonObject?>
    ) = getProductForBooking(context, productId, attributeId, null, null, complete)

    /**
     * dateFrom and dateTo are sent as the booking filter parameters only when non-null; getProduct
     * passes null for both, so it makes a plain product request. The body is passed on unchecked,
     * so a non-2xx status yields null.
     */
    fun getProductForBooking(
        context: BaseActivity,
        productId: String,
        attributeId: String?,
        dateFrom: Long?,
        dateTo: Long?,
        complete: ResultCallback2<JsonObject?>
    ) {
        getApi(context).getProductForBooking(productId, attributeId, dateFrom, dateTo).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                when {
                    // The retry asks again with the same booking dates.
                    response.code().isUnauthorized -> ShopApiClient.autoLogin(context) { sp ->
                        if (sp!!.data) getProductForBooking(context, productId, attributeId, dateFrom, dateTo, complete)
                        else { complete.onResult(null); context.hideProgress(true) }
                    }
                    else -> complete.onResult(response.body())
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    // ─── Related products & reviews ───────────────────────────────────────────

    fun getRelatedProducts(
        context: BaseActivity,
        productId: String,
        complete: ResultCallback2<JsonArray?>
    ) {
        // There is no login retry here: an unauthorized status is handled like any other failure.
        // The list comes from the body's "result" array.
        getApi(context).getRelatedProducts(productId).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                complete.onResult(
                    if (response.isSuccessful && body != null && body.has("result")) body.getAsJsonArray("result")
                    else null
                )
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    fun getReturnable(
        context: BaseActivity,
        id: String?,
        complete: ResultCallback2<JsonObject?>
    ) {
        // The returnable and returns calls do not attempt a login either; a non-2xx status or a
        // missing body gives null.
        getApi(context).getReturnable(id).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                complete.onResult(if (response.isSuccessful && response.body() != null) response.body() else null)
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    fun getReturnables(context: BaseActivity, complete: ResultCallback2<JsonArray?>) {
        getApi(context).getReturnables().enqueue(object : Callback<JsonArray> {
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                complete.onResult(if (response.isSuccessful && response.body() != null) response.body() else null)
            }
            override fun onFailure(call: Call<JsonArray>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    /** The customer's returns (GET returns), with getReturnables' contract. */
    fun getReturns(context: BaseActivity, complete: ResultCallback2<JsonArray?>) {
        getApi(context).getReturns().enqueue(object : Callback<JsonArray> {
            // With a 2xx status and no body, response.body() is null, which matches
            // getReturnables' explicit null check.
            override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) =
                complete.onResult(if (response.isSuccessful) response.body() else null)
            override fun onFailure(call: Call<JsonArray>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    /** One of the customer's returns (GET returns/{id}), with getReturnable's contract. */
    fun getReturn(context: BaseActivity, id: String?, complete: ResultCallback2<JsonObject?>) {
        getApi(context).getReturn(id).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) =
                complete.onResult(if (response.isSuccessful) response.body() else null)
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    fun getReviews(
        context: BaseActivity,
        productId: String,
        page: Int,
        complete: ResultCallback2<JsonArray?>
    ) {
        // Reads the "results" array, plural, whereas getRelatedProducts reads "result"; a body
        // without that key gives null.
        getApi(context).getReviews(productId, page).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val body = response.body()
                complete.onResult(
                    if (response.isSuccessful && body != null && body.has("results")) body.getAsJsonArray("results")
                    else null
                )
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) { if (!call.isCanceled) complete.onResult(null) }
        })
    }

    // ─── Utilities ────────────────────────────────────────────────────────────

    private fun getApi(context: Context): ProductApi =
        createRetrofit(context).create(ProductApi::class.java)

    /**
     * One entry per distinct parameter name; for a repeated name getQueryParameter returns the
     * first value, so "a=1&a=2" yields a=1.
     */
    fun parseQueryParams(uri: Uri): Map<String, String> {
        val params = hashMapOf<String, String>()
        uri.queryParameterNames.forEach { key ->
            params[key] = uri.getQueryParameter(key) as String
        }
        return params
    }

    /**
     * Does not check isSuccessful; it relies on Retrofit leaving body() null for non-2xx
     * responses, so error statuses reach complete as null.
     */
    private fun Response<JsonObject>.deliverResponse(complete: ResultCallback2<JsonObject?>) {
        complete.onResult(
            body()?.let { if (it.isJsonNull) null else it }
        )
    }

    // ─── API interface ────────────────────────────────────────────────────────

    // Kotlin writes Map<String, RequestBody> as Map<String, ? extends RequestBody>, which Retrofit refuses.
    @JvmSuppressWildcards
    interface ProductApi {

        @GET("app_home")
        fun getAppHome(): Call<JsonObject>

        /**
         * order and q are declared encoded, so Retrofit inserts them without percent-encoding.
         * This is why getProducts pre-encodes the dots in order and why callers must supply q
         * already encoded.
         */
        @GET("products")
        fun getProducts(
            @Query("id_category") idCategory: String?,
            @Query(value = "order", encoded = true) order: String?,
            @Query("page") page: Int,
            @Query("home") home: Boolean?,
            @Query(value = "q", encoded = true) query: String?
        ): Call<JsonObject>

        @GET("home")
        fun getHome(): Call<JsonObject>

        @GET("new_products")
        fun getNewProducts(
            @Query("page") page: Int,
            @Query("order") order: String?,
            @Query("home") home: Boolean?,
            @Query(value = "q", encoded = true) query: String?
        ): Call<JsonObject>
        @GET("search")
        fun search(
            @Query("query") query: String?,
            @Query(value = "q", encoded = true) q: String?,
            @Query("order") order: String?,
            @Query("page") page: Int
        ): Call<JsonObject>

        /**
         * Both category requests use GET categories; the children variant differs only by adding
         * id_category. They return JsonElement so loadCategories can check for an array before
         * converting.
         */
        @GET("categories")
        fun getCategories(
            @Query("offset") offset: Int?,
            @Query("limit") limit: Int?
        ): Call<JsonElement>

        @GET("categories")
        fun getCategoryChildren(
            @Query("id_category") idCategory: String,
            @Query("offset") offset: Int?,
            @Query("limit") limit: Int?
        ): Call<JsonElement>

        /**
         * Product detail by id; the attribute and booking-date filters are all optional and
         * omitted when null.
         */
        @GET("products/{id}")
        fun getProductForBooking(
            @Path("id") id: String?,
            @Query("filter[id_product_attribute]") idProductAttribute: String?,
            @Query("filter[booking_date_from]") bookingDateFrom: Long?,
            @Query("filter[booking_date_to]") bookingDateTo: Long?
        ): Call<JsonObject>

        /**
         * This is the form-only version of requestQuoteWithFiles, for requests without file parts.
         */
        @Multipart
        @POST("request/quote/{id}")
        fun requestQuote(
            @Path("id") id: Int,
            @PartMap fields: Map<String, RequestBody?>?
        ): Call<JsonElement>

        @GET("fidelity/gifts_list")
        fun getGiftsList(
            @Query("page") page: Int,
            @Query("order") order: String?,
            @Query("home") home: Boolean?
        ): Call<JsonObject>

        @GET("manufacturers")
        fun getManufacturers(@Query("page") page: Int): Call<JsonObject>

        @GET("manufacturer_products")
        fun getManufacturerProducts(
            @Query("manufacturer_id") manufacturerId: String,
            @Query("page") page: Int,
            @Query("order") order: String?,
            @Query("home") home: Boolean?,
            @Query(value = "q", encoded = true) query: String?
        ): Call<JsonObject>

        @GET("related_products/{id}")
        fun getRelatedProducts(@Path("id") id: String?): Call<JsonObject>

        @GET("returnable")
        fun getReturnables(): Call<JsonArray>

        @GET("returnable/{id}")
        fun getReturnable(@Path("id") id: String?): Call<JsonObject>

        @POST("returnable")
        fun postReturn(@Body body: ReturnRequest?): Call<JsonObject>

        @GET("returns")
        fun getReturns(): Call<JsonArray>

        @GET("returns/{id}")
        fun getReturn(@Path("id") id: String?): Call<JsonObject>

        @GET("special_offers")
        fun getSpecialOffers(
            @Query("page") page: Int,
            @Query("order") order: String?,
            @Query("home") home: Boolean?
        ): Call<JsonObject>

        @GET("reviews")
        fun getReviews(
            @Query("id_product") productId: String,
            @Query("page") page: Int
        ): Call<JsonObject>

        @Multipart
        @POST("request/quote/{id}")
        fun requestQuoteWithFiles(
            @Path("id") id: Int,
            @PartMap fields: Map<String, RequestBody?>?,
            @Part files: List<MultipartBody.Part>?
        ): Call<JsonElement>

        /**
         * Serves getWebPage: the encoded path keeps its slashes, and the QueryMap carries the
         * parameters split off the original path, next to the usual page, order, home and q.
         */
        @GET("{web_path}")
        fun getWebPage(
            @Path(value = "web_path", encoded = true) webPath: String?,
            @QueryMap queryParams: Map<String, String>,
            @Query("page") page: Int,
            @Query("order") order: String?,
            @Query("home") home: Boolean?,
            @Query(value = "q", encoded = true) query: String?
        ): Call<JsonObject>

        /**
         * Takes the JsonObject assembled in postReview, holding the custom fields, id_product and
         * either auth_token or id_guest.
         */
        @POST("reviews")
        fun postReview(@Body body: JsonObject?): Call<JsonObject>
    }
}
