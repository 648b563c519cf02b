/*
 * Adapts the outcome of ShopifyRepository.loginAndSaveSession to the app's Result2<Boolean>
 * callback. A non-null session value marks the user logged in through AuthStore and reports
 * success. Errors and empty results report the localized auth_failed message.
 */
package unnamed

import android.content.Context
import com.cynenix.softairgames.R

class ShopifyLoginCallback(
    val context: Context,
    val complete: ResultCallback2<Result2<Boolean>>
) : ErrorResultCallback<AuthResult<Session, out ApiError>?> {

    override fun onError(error: ApiError) {
        Logger.withTag("SHOPIFY LOGIN").log("Failed! Error")
        complete.onResult(Result2(false, context.getString(R.string.auth_failed)))
    }

    override fun onResult(result: AuthResult<Session, out ApiError>?) {
        Logger.withTag("SHOPIFY LOGIN").log("Success: $result")
        // A null result and a result whose value is null both count as failure.
        if (result?.value != null) {
            AuthStore.setLoggedIn(context, true)
            complete.onResult(Result2(true, null))
            return
        }
        Logger.withTag("SHOPIFY LOGIN").log("Failed! Error")
        complete.onResult(Result2(false, context.getString(R.string.auth_failed)))
    }
}
