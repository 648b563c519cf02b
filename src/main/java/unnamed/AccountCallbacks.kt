/*
 * Retrofit callbacks that turn each JsonObject reply into the ResultCallback2 answer its screen
 * expects. The two login callbacks read the body and either save the session or hand it over. The
 * others, on a 401, run ShopApiClient.autoLogin and then repeat their own request with the same
 * arguments and callback, so the caller hears only how the repeated call ends. A failed auto-login
 * answers null, even where a Result2 is expected, and calls onAutoLoginFailed(true).
 */
package unnamed

import android.content.Context
import com.google.gson.JsonObject
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// ShopApiClient replies: login, social login, scratch-to-win start, address delete, wishlist remove, password reset.

/**
 * A login reply (credentials, refresh token, social token): a reply with a token is a session, saved with the
 * credentials it was made with (the stored e-mail and provider stand for the ones not given), and answers true;
 * anything else answers false with the server's message, or auth_failed.
 */
class UserInfoCallback(
    val context: Context,
    val email: String?,
    val password: String?,
    val provider: String?,
    val complete: ResultCallback2<Result2<Boolean>>
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        // A 2xx reply with a body but no token is still a failure.
        val token = ApiConfig.stringOrNull(body?.get("token"))
        if (response.isSuccessful && body != null && token != null) {
            val user = ApiConfig.jsonObjectOrNull(body["user"])
            // The refresh token, full name and user id may be null; the user id comes from the
            // nested "user" object, not the top level.
            ShopApiClient.saveLogin(
                context, token, ApiConfig.stringOrNull(body["refresh_token"]),
                email ?: AuthStore.getEmail(context), password, provider ?: AuthStore.getProvider(context),
                ApiConfig.stringOrNull(body["full_name"]), ApiConfig.stringOrNull(user?.get("id"))
            )
            // Callers test the data, true; the message is null on success.
            complete.onResult(Result2(true, null))
        } else {
            // A 401 is not retried here: it answers false with the server's message.
            complete.onResult(Result2(false, ApiConfig.getResponseMessage(response) ?: context.getString(R.string.auth_failed)))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // A network failure has no server message, so the answer is always auth_failed.
        complete.onResult(Result2(false, context.getString(R.string.auth_failed)))
    }
}

/**
 * An interactive social login reply (Facebook, Google): the body as data (a session, or the "customer" to sign
 * up), or no data with the server's message, or auth_failed. The screen saves the session.
 */
class LoginCallback(
    val complete: ResultCallback2<Result2<JsonObject?>>,
    val context: Context
) : Callback<JsonObject> {
    /**
     * Unlike UserInfoCallback, nothing is saved here, and a 2xx body with no token still counts as
     * data.
     */
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        if (response.isSuccessful && body != null) {
            complete.onResult(Result2(body, null))
        } else {
            complete.onResult(Result2(null, ApiConfig.getResponseMessage(response) ?: context.getString(R.string.auth_failed)))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        complete.onResult(Result2(null, context.getString(R.string.auth_failed)))
    }
}

/** The scratch-to-win start reply: the body as is; a 401 logs in again and asks again. */
class InitScratchToWinCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<JsonObject>
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity) { result ->
                if (result != null && result.data) ShopApiClient.initScratchToWin(activity, callback)
                else { callback.onResult(null); activity.onAutoLoginFailed(true) }
            }
        } else {
            // Retrofit gives a null body for non-2xx replies, so other error replies answer null
            // as well.
            callback.onResult(response.body())
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }
}

/**
 * The address delete reply: 200 answers true; otherwise false with the server's message, or
 * address_list_error. A 401 logs in again and deletes again.
 */
class AddressDeleteCallback(
    val activity: BaseActivity,
    val id: String,
    val callback: ResultCallback2<Result2<Boolean>>
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity) { result ->
                if (result != null && result.data) ShopApiClient.deleteAddress(activity, id, callback)
                else { callback.onResult(null); activity.onAutoLoginFailed(true) }
            }
        } else if (response.code() == ApiConfig.HTTP_STATUS_OK) {
            // Only exactly 200 counts; a 204 or any other 2xx reply goes to the false branch.
            callback.onResult(Result2(true, null))
        } else {
            callback.onResult(Result2(false, ApiConfig.getResponseMessage(response) ?: activity.getString(R.string.address_list_error)))
        }
    }

    /**
     * A network failure answers false with address_list_error, never null; only a failed
     * auto-login gives null.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(Result2(false, activity.getString(R.string.address_list_error)))
    }
}

/**
 * The wishlist remove reply (either endpoint): the body of a successful reply, else null. A 401 logs in again
 * and removes again.
 */
class RemoveFromWishlistCallback(
    val activity: BaseActivity,
    val productId: String,
    val callback: ResultCallback2<JsonObject>
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            ShopApiClient.autoLogin(activity) { result ->
                if (result != null && result.data) ShopApiClient.removeFromWishlist(activity, productId, callback)
                else { callback.onResult(null); activity.onAutoLoginFailed(true) }
            }
        } else {
            // Error replies and failures both answer null, so the answer alone cannot tell them
            // apart.
            callback.onResult(if (response.isSuccessful) response.body() else null)
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        callback.onResult(null)
    }
}

/**
 * The password reset reply: a successful reply answers true with the server's message; otherwise false with
 * the server's message, or error_generic. A 401 logs in again and asks again for the same e-mail.
 */
class ResetPasswordCallback(
    val activity: BaseActivity,
    val callback: ResultCallback2<Result2<Boolean>>,
    val email: String?
) : Callback<JsonObject> {
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        if (ApiConfig.isUnauthorized(response.code())) {
            // The retry keeps the e-mail as given, which may be null.
            ShopApiClient.autoLogin(activity) { result ->
                if (result != null && result.data) ShopApiClient.resetPassword(activity, email, callback)
                else { callback.onResult(null); activity.onAutoLoginFailed(true) }
            }
        } else if (response.isSuccessful) {
            // On success the message can be null; only the flag tells that it worked.
            callback.onResult(Result2(true, ApiConfig.getResponseMessage(response)))
        } else {
            callback.onResult(Result2(false, ApiConfig.getResponseMessage(response) ?: activity.getString(R.string.error_generic)))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        // A network failure answers false with error_generic; null comes only from a failed
        // auto-login.
        callback.onResult(Result2(false, activity.getString(R.string.error_generic)))
    }
}
