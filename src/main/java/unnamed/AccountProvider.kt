/*
 * Gives a Session holding the stored auth token when AuthStore reports a login, else null;
 * sessionFor answers the same.
 */
package unnamed

import android.content.Context

/** The logged-in customer's session, if any. */
object AccountProvider {
    fun getSession(context: Context): Session? =
        if (AuthStore.isLoggedIn(context)) Session(AuthStore.getAuthToken(context)) else null

    fun sessionFor(context: Context): Session? = getSession(context)
}
