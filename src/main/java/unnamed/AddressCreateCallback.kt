/*
 * Handles the HTTP reply to an address save and reports the outcome to callback as a Result2. An
 * unauthorized status hands every address field to an AddressCreatePermissionCallback through
 * ShopApiClient.autoLogin, so the same save can be repeated. Any other status is tracked, with 200
 * reported as true and the rest as false. A failed reply carries the error body's "message" field
 * when one is present, or else a localized default, and network failures report false with a
 * different localized string.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fields are kept only to rebuild the identical request after auto-login; idCountry and
 * idState are non-null, and the rest may be null.
 */
class AddressCreateCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<Result2<Boolean?>?>,
    val id: String?,
    val alias: String?,
    val firstName: String?,
    val lastName: String?,
    val address1: String?,
    val address2: String?,
    val city: String?,
    val postCode: String?,
    val idCountry: String,
    val idState: String,
    val phone: String?,
    val phoneMobile: String?,
    val other: String?,
    val dni: String?,
    val company: String?,
    val vatNumber: String?
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // This branch does not call callback itself; the permission callback reports later, either
        // with the retried save's result or with null.
        if (ApiConfig.isUnauthorized(response.code())) {
            // Autologin versuchen
            ShopApiClient.autoLogin(
                activity,
                AddressCreatePermissionCallback(
                    activity,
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
                    vatNumber,
                    callback
                )
            )
        } else {
            // Tracking runs for every reply that is not unauthorized, successful or not, before
            // the outcome is reported.
            activity.getTracker()?.trackAddressCreate()

            // Prüfen, wie es gelaufen ist ...
            if (response.code() == 200) {
                // Only exactly 200 counts as success, so a 201 or 204 goes to the error branch.
                callback.onResult(Result2(true, null))
            } else {
                var message = activity.getString(R.string.address_list_error_during_create)
                try {
                    val body = response.errorBody()

                    if (body != null) {
                        // string() consumes the response body stream, so it can be read only once.
                        val responseString = body.string()

                        if (responseString != null && responseString.length > 0) {
                            // Malformed or non-object JSON throws, and the default text is kept.
                            val jsonObject = JsonParser().parse(responseString).asJsonObject

                            if (jsonObject.has("message")) {
                                message = jsonObject.get("message").asString
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // finally reports exactly once however parsing ends.
                    callback.onResult(Result2(false, message))
                }
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(Result2(false, activity.getString(R.string.address_list_error)))
    }
}
