/*
 * Turns shop API responses into simple results for ResultCallback2 listeners, and recovers from an
 * expired session along the way. Each request callback first checks ApiConfig.isUnauthorized. When
 * that matches, it starts ShopApiClient.autoLogin with a matching AutoLoginCallback that holds the
 * arguments needed to repeat the request. If the login reports true, that callback issues the same
 * ShopApiClient request with the caller's own listener, so the caller receives the retried answer
 * instead of the unauthorized one. If the login reports false, the caller gets null and the
 * activity logs out. Any other response is reduced to a body, an array, a boolean or a Result2 of
 * success and message, and transport failures map to null or a failure value.
 */
package unnamed

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// === CUSTOMER & USER ===

class ProfileCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonObject?>
) : Callback<JsonObject?> {
    /**
     * When ApiConfig.isUnauthorized accepts the code (401), the body is dropped. An automatic login runs and
     * the request is repeated through ProfileAutoLoginCallback. Any other code hands the body,
     * possibly null, straight to the caller.
     */
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, ProfileAutoLoginCallback(activity, callback))
        } else {
            callback.onResult(response.body())
        }
    }

    /**
     * A transport failure such as a lost connection yields null, the same value the caller gets
     * for an error status, because Retrofit's body() is null for non-2xx responses.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        callback.onResult(null)
    }
}

// Repeats the request once the automatic login has succeeded, otherwise logs the user out
class ProfileAutoLoginCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonObject?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        // If the login result itself is null, neither branch runs, so the caller's callback is not
        // called and no logout happens.
        if (sp != null) {
            // value is read with !!, and true means the automatic login succeeded.
            if (sp.value!!) {
                // Passes the caller's own callback, so the repeated request's result reaches the
                // same listener the first request would have.
                ShopApiClient.getCustomerProfile(activity, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

/**
 * Follows the same flow as ProfileAutoLoginCallback: after a successful login it requests the
 * customer profile again, and otherwise it answers null and logs out.
 */
class AlternateProfileAutoLoginCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonObject?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                ShopApiClient.getCustomerProfile(activity, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

// === CART, CHECKOUT & ORDER ===

class OrdersCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonArray?>,
    private val page: Int,
    private val pageSize: Int
) : Callback<JsonElement?> {
    /**
     * page and pageSize are not used to read the response; they are kept only so
     * OrdersAutoLoginCallback can replay the same page.
     */
    override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, OrdersAutoLoginCallback(activity, page, pageSize, callback))
            // Returning here keeps the caller from also receiving a null now, because its answer
            // comes from the replayed request or from the failed login.
            return
        }
        var arr: JsonArray? = null
        // Only a 2xx response whose body is a JSON array yields a list. For example, a 200
        // carrying a JSON object, or a 500, gives null, the same as a network failure.
        if (response.isSuccessful() && response.body() != null) {
            val res = response.body()
            if (res!!.isJsonArray()) arr =
                response.body()!!.getAsJsonArray()
        }
        callback.onResult(arr)
    }

    override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
        callback.onResult(null)
    }
}

class OrdersAutoLoginCallback(
    private val activity: BaseActivity,
    private val page: Int,
    private val pageSize: Int,
    private val callback: ResultCallback2<JsonArray?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                // Replays the request with the same page and pageSize that were originally asked
                // for.
                ShopApiClient.getOrders(activity, page, pageSize, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

class OrderCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonObject?>,
    private val orderId: String?
) : Callback<JsonObject?> {
    /**
     * orderId is kept only to repeat the lookup after an automatic login.
     */
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, OrderAutoLoginCallback(activity, orderId, callback))
        } else {
            // Retrofit fills body() only for 2xx responses, so a 404 for an unknown orderId
            // reaches the caller as null.
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        callback.onResult(null)
    }
}

class OrderAutoLoginCallback(
    private val activity: BaseActivity,
    private val orderId: String?,
    private val callback: ResultCallback2<JsonObject?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                ShopApiClient.getOrder(activity, orderId, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

// === ADDRESSES ===

class UpdateAddressCallback(
    private val activity: BaseActivity,
    private val addressId: String,
    private val callback: ResultCallback2<Result2<Boolean?>?>,
    private val alias: String?,
    private val firstName: String?,
    private val lastName: String?,
    private val address1: String?,
    private val address2: String?,
    private val city: String?,
    private val postCode: String?,
    private val idCountry: String,
    private val idState: String,
    private val phone: String?,
    private val phoneMobile: String?,
    private val other: String?,
    private val dni: String?,
    private val company: String?,
    private val vatNumber: String?
) : Callback<JsonObject?> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            // Every form value is passed, together with the caller's callback, so the same address
            // update can be sent again after the login.
            ShopApiClient.autoLogin(
                activity,
                AddressUpdatePermissionCallback(
                    activity,
                    addressId,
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
                    vatNumber,
                    callback
                )
            )
        } else {
            // Tracking runs for every non-unauthorized answer, failures included, and before the
            // status check. A null tracker skips it.
            activity.getTracker()?.trackAddressUpdate(addressId)

            // Only a status equal to HTTP_STATUS_OK counts as success. Any other status, even
            // another 2xx, takes the error path.
            if (response.code() == ApiConfig.HTTP_STATUS_OK) {
                callback.onResult(Result2<Boolean?>(true, null))
            } else {
                // Starts with the generic update error, which is replaced only when the error body
                // is a JSON object with a message field.
                var error: String = activity.getString(R.string.address_list_error_during_update)
                try {
                    // The error body can only be read once
                    val errorBody = response.errorBody()?.string()
                    if (errorBody != null && errorBody.length != 0) {
                        // Example: an error body of {"message":"Postcode invalid"} gives
                        // Result2(false, "Postcode invalid"). A body of [] makes getAsJsonObject
                        // throw, so the default text is sent.
                        val body = JsonParser().parse(errorBody).getAsJsonObject()
                        // If message is a JSON object, array or null, getAsString throws, and that
                        // also leaves the default text in place.
                        if (body.has("message")) error = body.get("message").getAsString()
                    }
                } catch (e: Exception) {
                    // A body that cannot be read or is not a JSON object keeps the default text.
                    e.printStackTrace()
                } finally {
                    // Runs however parsing ends, so the caller always gets a failure result here.
                    callback.onResult(Result2<Boolean?>(false, error))
                }
            }
        }
    }

    /**
     * A transport failure reports address_list_error, which is a different string resource from
     * the one used when the server rejects the update.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        callback.onResult(
            Result2<Boolean?>(
                false,
                activity.getString(R.string.address_list_error)
            )
        )
    }
}

// === WISHLIST ===

class WishlistCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonObject?>
) : Callback<JsonObject?> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, WishlistAutoLoginCallback(activity, callback))
        } else {
            // The body is handed on exactly as parsed, so an error status reaches the caller as
            // null.
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        callback.onResult(null)
    }
}

class WishlistAutoLoginCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonObject?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                // Repeats the wishlist request with the caller's callback after a successful
                // login.
                ShopApiClient.getWishlist(activity, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

// === VOUCHERS ===

class VouchersCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonArray?>
) : Callback<JsonArray?> {
    override fun onResponse(call: Call<JsonArray?>, response: Response<JsonArray?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, VouchersAutoLoginCallback(activity, callback))
        } else {
            // The parsed array is passed as is. Error statuses and empty bodies give null.
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: Call<JsonArray?>, t: Throwable) {
        callback.onResult(null)
    }
}

class VouchersAutoLoginCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonArray?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                ShopApiClient.getVouchers(activity, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

// === NOTIFICATIONS ===

class NotificationsCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonArray?>,
    private val page: Int,
    private val pageSize: Int
) : Callback<JsonElement?> {
    /**
     * Applies the same rules as OrdersCallback, with an else branch in place of the early return.
     */
    override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, NotificationsAutoLoginCallback(activity, page, pageSize, callback))
        } else {
            var arr: JsonArray? = null
            if (response.isSuccessful() && response.body() != null) {
                val res: JsonElement = response.body()!!
                // A successful response whose body is a JSON object or a primitive gives null, not
                // an empty array.
                if (res.isJsonArray()) arr = response.body()!!.getAsJsonArray()
            }
            callback.onResult(arr)
        }
    }

    override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
        callback.onResult(null)
    }
}

class NotificationsAutoLoginCallback(
    private val activity: BaseActivity,
    private val page: Int,
    private val pageSize: Int,
    private val callback: ResultCallback2<JsonArray?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                // Replays the same page and pageSize after a successful login.
                ShopApiClient.getNotifications(activity, page, pageSize, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

// === CUSTOMER UPDATE & SECURITY ===

class UpdateCustomerCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<Boolean?>,
    private val customFieldValues: List<CustomFieldUpdateValue?>?
) : Callback<JsonElement?> {
    /**
     * The caller's Boolean has three outcomes: true for an accepted update, false for any other
     * answer or a transport failure, and null when the automatic login fails.
     */
    override fun onResponse(call: Call<JsonElement?>, response: Response<JsonElement?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, UpdateCustomerAutoLoginCallback(activity, customFieldValues, callback))
        } else {
            // Tracking happens before the status check, so rejected updates are tracked too.
            activity.getTracker()?.trackCustomerUpdate()

            // Both a non-null body and a status equal to HTTP_STATUS_OK are required. Any other
            // status, or a missing body, reports false.
            if (response.body() != null && response.code() == ApiConfig.HTTP_STATUS_OK) {
                callback.onResult(true)
            } else {
                callback.onResult(false)
            }
        }
    }

    override fun onFailure(call: Call<JsonElement?>, t: Throwable) {
        callback.onResult(false)
    }
}

class UpdateCustomerAutoLoginCallback(
    private val activity: BaseActivity,
    private val customFieldValues: List<CustomFieldUpdateValue?>?,
    private val callback: ResultCallback2<Boolean?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                // Resends the same customFieldValues list, which may be null, with the caller's
                // callback.
                ShopApiClient.updateCustomer(activity, customFieldValues, callback)
            } else {
                // Unlike a rejected update, a failed login reports null rather than false.
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

class ChangePasswordCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<Result2<Boolean?>?>,
    private val oldPassword: String?,
    private val newPassword: String?
) : Callback<JsonObject?> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, ChangePasswordAutoLoginCallback(activity, oldPassword, newPassword, callback))
        } else {
            activity.getTracker()?.trackPasswordChange()

            if (response.body() != null && response.code() == ApiConfig.HTTP_STATUS_OK) {
                // The success message comes from ApiConfig.getResponseMessage and may be null, so
                // the caller must allow for a true result with no text.
                val message: String? = ApiConfig.getResponseMessage(response)
                callback.onResult(Result2<Boolean?>(true, message))
            } else {
                var message: String? = ApiConfig.getResponseMessage(response)
                // Only a bad-request answer passes the server's message to the caller, falling
                // back to error_generic when there is none. Every other failure code gets
                // error_generic, even if a message was found.
                if (response.code() == ApiConfig.HTTP_STATUS_BAD_REQUEST) {
                    if (message == null) message = activity.getString(R.string.error_generic)
                    callback.onResult(Result2<Boolean?>(false, message))
                } else {
                    callback.onResult(
                        Result2<Boolean?>(
                            false,
                            activity.getString(R.string.error_generic)
                        )
                    )
                }
            }
        }
    }

    /**
     * Network and conversion failures are reported with the generic error text and no server
     * detail.
     */
    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        callback.onResult(
            Result2<Boolean?>(
                false,
                activity.getString(R.string.error_generic)
            )
        )
    }
}

class ChangePasswordAutoLoginCallback(
    private val activity: BaseActivity,
    private val oldPassword: String?,
    private val newPassword: String?,
    private val callback: ResultCallback2<Result2<Boolean?>?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                // Resends the same old and new password after a successful login.
                ShopApiClient.changePassword(activity, oldPassword, newPassword, callback)
            } else {
                // The caller receives a null Result2 here, not the Result2(false, message) that
                // other failures produce.
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

// === CONTACT & ASSISTANCE ===

class ContactsCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonObject?>
) : Callback<JsonObject?> {
    override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, ContactsAutoLoginCallback(activity, callback))
        } else {
            // Passes the parsed body on unchanged. It is null for error statuses and for empty
            // bodies.
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
        callback.onResult(null)
    }
}

class ContactsAutoLoginCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonObject?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                // Repeats the contacts request with the caller's callback once the login succeeds.
                ShopApiClient.getContacts(activity, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}

class AssistanceCallback(
    private val activity: BaseActivity,
    private val callback: ResultCallback2<JsonArray?>,
    private val assistanceId: String?
) : Callback<JsonArray?> {
    /**
     * assistanceId is not used when reading the response. It is kept only to repeat the request
     * after an automatic login.
     */
    override fun onResponse(call: Call<JsonArray?>, response: Response<JsonArray?>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity, AssistanceAutoLoginCallback(activity, assistanceId, callback))
        } else {
            var s: JsonArray? = null
            // Only a 2xx response with a non-null array body is passed on. Anything else,
            // including an error status, gives null.
            if (response.isSuccessful() && response.body() != null) {
                if (response.body() != null && response.body()!!.isJsonArray) s =
                    response.body()!!.getAsJsonArray()
            }
            callback.onResult(s)
        }
    }

    override fun onFailure(call: Call<JsonArray?>, t: Throwable) {
        callback.onResult(null)
    }
}

class AssistanceAutoLoginCallback(
    private val activity: BaseActivity,
    private val assistanceId: String?,
    private val callback: ResultCallback2<JsonArray?>
) : ResultCallback2<Result2<Boolean?>?> {
    override fun onResult(sp: Result2<Boolean?>?) {
        if (sp != null) {
            if (sp.value!!) {
                // Replays the request with the same assistanceId, which may be null, and the
                // caller's callback.
                ShopApiClient.getAssistance(activity, assistanceId, callback)
            } else {
                callback.onResult(null)
                activity.logout(true)
            }
        }
    }
}
