/*
 * Converts a JSON object reply into an ApiResult for callback. A failure carries the server's
 * message or a localized fallback, and a success carries an optional verification flag and
 * message. It has no auto-login retry and needs only a Context to look up strings.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonObject
import com.cynenix.softairgames.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AuthJsonResultCallback(
    val callback: ResultCallback2<ApiResult?>,
    val context: Context
) : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()

        // Any status other than HTTP_STATUS_OK fails even when a body is present, and an OK status
        // without a body also fails.
        if (body == null || response.code() != ApiConfig.HTTP_STATUS_OK) {
            // Check response message
            val errorMessage = ApiConfig.getResponseMessage(response)

            if (!TextUtils.isEmpty(errorMessage)) {
                // The server told us something about the error, so show it to the user.
                callback.onResult(ApiResult(false, errorMessage!!))
            } else {
                // Show a generic error to the user.
                var msgRes = R.string.auth_failed
                // A 400 selects signup_generic_error; every other failing status, including OK
                // with no body, keeps auth_failed.
                if (response.code() == ApiConfig.HTTP_STATUS_BAD_REQUEST) {
                    msgRes = R.string.signup_generic_error
                }
                callback.onResult(ApiResult(false, context.getString(msgRes)))
            }
        } else {
            // Okay, everything is fine ...
            if (body.has("needs_verification")) {
                val needsVerifcation = body.get("needs_verification").getAsBoolean()
                // When needs_verification is present, "message" must be present too, or get
                // returns null and getAsString throws NullPointerException.
                val info = body.get("message").getAsString()

                callback.onResult(ApiResult(true, info, needsVerifcation))
            } else {
                callback.onResult(ApiResult(true, null, false))
            }
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(
            ApiResult(
                false,
                context.getString(R.string.signup_generic_error)
            )
        )
    }
}
