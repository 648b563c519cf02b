/*
 * Saves cookie strings into private shared preferences under one key, replacing any set stored
 * before.
 */
package unnamed

import android.content.Context

/** Keeps the cookies the payment pages set (the Set-Cookie values of their replies). */
object CookieUtils {
    private const val PREFS = "cookies"
    private const val KEY_COOKIES = "cookies"

    @JvmStatic
    fun storeCookies(context: Context, cookies: Set<String>) {
        // A copy is stored, so later changes to the caller's set do not reach the saved one; apply
        // writes in the background.
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putStringSet(KEY_COOKIES, HashSet(cookies)).apply()
    }
}
