/*
 * Maps replies the same way as AuthJsonResultCallback, but the body arrives as a JsonElement that
 * is cast to JsonObject. The error message is parsed from the raw error body through
 * ApiConfig.getMessageFromJson, and results go to callback as ApiResult with strings taken from
 * the activity.
 */
package unnamed

import android.text.TextUtils
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthResultCallback(
    val callback: ResultCallback2<ApiResult?>,
    val activity: BaseActivity
) : Callback<JsonElement> {

    override fun onResponse(call: Call<JsonElement>, response: Response<JsonElement>) {

        // A body that is JSON but not an object, such as an array, makes this cast throw
        // ClassCastException before any error handling runs.
        val body = response.body() as JsonObject?

        if (body == null || response.code() != ApiConfig.HTTP_STATUS_OK) {
            // Try to parse an error message from the server ...
            var errorMessage: String? = null
            // A missing error body, unparsable text or a top level that is not an object all throw
            // here; the exception is printed and errorMessage stays null, so the fallback string
            // is used.
            try {
                val parser = JsonParser()
                val data = parser.parse(response.errorBody()!!.string()) as JsonObject
                errorMessage = ApiConfig.getMessageFromJson(data)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                // The server told us something about the error, so show it to the user.
                callback.onResult(ApiResult(false, errorMessage!!))
            } else {
                // Show a generic error to the user.
                var msgRes = R.string.auth_failed
                // For example, a 400 with an empty error body ends with signup_generic_error,
                // while a 401 with the same body ends with auth_failed.
                if (response.code() == ApiConfig.HTTP_STATUS_BAD_REQUEST) {
                    msgRes = R.string.signup_generic_error
                }
                callback.onResult(ApiResult(false, activity.getString(msgRes)))
            }
        } else {
            // Okay, everything is fine ...
            if (body.has("needs_verification")) {
                val needsVerifcation = body.get("needs_verification").getAsBoolean()
                val info = body.get("message").getAsString()

                callback.onResult(ApiResult(true, info, needsVerifcation))
            } else {
                callback.onResult(ApiResult(true, null, false))
            }
        }
    }

    override fun onFailure(call: Call<JsonElement>, t: Throwable) {
        callback.onResult(
            ApiResult(
                false,
                activity.getString(R.string.signup_generic_error)
            )
        )
    }
}
