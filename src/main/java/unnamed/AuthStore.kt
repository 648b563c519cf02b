/*
 * Keeps the customer's session in the private "auth" SharedPreferences of the application context,
 * one key per value. Setters take a nullable context and do nothing when it is null. Getters need
 * a context and return null, 0 or false for keys never written. Writes use apply, so the disk
 * write happens later but the next read in the process already sees the value. A guest id is only
 * created while no one is logged in, and logout erases every key at once.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import java.util.Random

/**
 * The customer's credentials and session on this device: login state, token, the stored
 * credentials used to log in again, and the guest id used before login.
 */
object AuthStore {
    private const val PREFS = "auth"
    private const val KEY_GUEST_ID = "guest_id"
    private const val KEY_TOKEN = "token"
    private const val KEY_LOGGED_IN = "logged_in"
    private const val KEY_EMAIL = "email"
    private const val KEY_NAME = "name"
    private const val KEY_PASSWORD = "password"
    private const val KEY_PROVIDER = "provider"
    private const val KEY_REFRESH_TOKEN = "refresh_token"
    private const val KEY_SOCIAL_TOKEN = "social_token"
    private const val KEY_CUSTOMER_ID = "customer_id"

    /**
     * The application context is used, so any Context, whether activity or service, reaches the
     * same preferences file.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Shared by the string setters; writing null is the same as removing the key, so the matching
     * getter returns null afterwards.
     */
    private fun put(context: Context?, key: String, value: String?) {
        context?.let { prefs(it).edit().putString(key, value).apply() }
    }

    /**
     * 0 is the "no guest id" value, which is why a created id is never 0.
     */
    @JvmStatic fun getGuestId(context: Context): Int = prefs(context).getInt(KEY_GUEST_ID, 0)
    @JvmStatic fun hasGuestId(context: Context): Boolean = getGuestId(context) != 0

    @JvmStatic
    fun setGuestId(context: Context?, guestId: Int) {
        context?.let { prefs(it).edit().putInt(KEY_GUEST_ID, guestId).apply() }
    }

    /** The guest id, made (a positive random id) the first time a guest needs one. */
    @JvmStatic
    fun getOrCreateGuestId(context: Context): Int {
        // A logged-in customer gets no new guest id, so with none stored this returns 0.
        // nextInt(Int.MAX_VALUE - 1) yields 0..2147483645, and adding 1 gives 1..2147483646, so
        // the stored id is always positive and hasGuestId then holds.
        if (!hasGuestId(context) && !isLoggedIn(context)) {
            setGuestId(context, Random().nextInt(Int.MAX_VALUE - 1) + 1)
        }
        return getGuestId(context)
    }

    @JvmStatic fun getAuthToken(context: Context): String? = prefs(context).getString(KEY_TOKEN, null)
    @JvmStatic fun getToken(context: Context): String? = getAuthToken(context)
    @JvmStatic fun setToken(context: Context?, token: String?) = put(context, KEY_TOKEN, token)

    @JvmStatic fun isLoggedIn(context: Context): Boolean = prefs(context).getBoolean(KEY_LOGGED_IN, false)

    @JvmStatic
    fun setLoggedIn(context: Context?, loggedIn: Boolean) {
        context?.let { prefs(it).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply() }
    }

    @JvmStatic fun getEmail(context: Context): String? = prefs(context).getString(KEY_EMAIL, null)
    @JvmStatic fun setEmail(context: Context?, email: String?) = put(context, KEY_EMAIL, email)
    @JvmStatic fun setName(context: Context?, name: String?) = put(context, KEY_NAME, name)
    @JvmStatic fun getPassword(context: Context): String? = prefs(context).getString(KEY_PASSWORD, null)
    @JvmStatic fun setPassword(context: Context?, password: String?) = put(context, KEY_PASSWORD, password)
    @JvmStatic fun getProvider(context: Context): String? = prefs(context).getString(KEY_PROVIDER, null)
    @JvmStatic fun setProvider(context: Context?, provider: String?) = put(context, KEY_PROVIDER, provider)
    @JvmStatic fun getRefreshToken(context: Context): String? = prefs(context).getString(KEY_REFRESH_TOKEN, null)
    @JvmStatic fun setRefreshToken(context: Context?, token: String?) = put(context, KEY_REFRESH_TOKEN, token)
    @JvmStatic fun setSocialToken(context: Context?, token: String?) = put(context, KEY_SOCIAL_TOKEN, token)
    @JvmStatic fun getCustomerId(context: Context): String? = prefs(context).getString(KEY_CUSTOMER_ID, null)
    @JvmStatic fun setCustomerId(context: Context?, id: String?) = put(context, KEY_CUSTOMER_ID, id)
    /**
     * The customer id as a number: null if none is stored or it is not a decimal integer, so "42"
     * gives 42 and "abc" gives null.
     */
    @JvmStatic fun getAuthId(context: Context): Int? = getCustomerId(context)?.toIntOrNull()

    /** Ends the session: the customer's token, credentials and id are forgotten. */
    @JvmStatic
    fun logout(context: Context) {
        // clear removes every key in the file, including the guest id and the logged-in flag.
        // After logout hasGuestId is false, and getOrCreateGuestId makes a new id.
        prefs(context).edit().clear().apply()
    }
}
