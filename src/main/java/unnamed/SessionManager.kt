/*
 * Every value lives in one private SharedPreferences file, opened through the application context
 * on each call. Writes go through apply(), so a value can be read from memory at once while the
 * disk write finishes later. The settings are stored as the raw JSON string that saveSettings
 * receives. Each getter parses that string again, so getSettings, settingsFor and getShopConfig
 * return separate but equal objects. Every settings reader returns null before any save or when it
 * gets no context.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.cynenix.mrshop.base.view.BaseActivity
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder

/**
 * The shop settings fetched at start (kept as the server's JSON) and the user's start-up choices:
 * analytics consent, age verification, the demo shop picked in the showcase.
 */
object SessionManager {
    private const val PREFS = "session"
    private const val KEY_SETTINGS = "settings"
    private const val KEY_ANALYTICS_USAGE = "analytics_usage"
    private const val KEY_AGE_VERIFIED = "age_verified"
    private const val KEY_DEMO_URL = "demo_url"
    private const val KEY_DEMO_API_KEY = "demo_api_key"
    private const val KEY_DEMO_CLIENT_ID = "demo_client_id"
    private const val KEY_DEMO_NAME = "demo_name"
    private const val KEY_USER_PROFILE = "user_profile"

    /**
     * Maps snake_case JSON keys to camelCase fields, so "theme_colors" fills themeColors. This
     * holds for both the settings and the profile.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun saveSettings(context: Context, json: String) {
        prefs(context).edit().putString(KEY_SETTINGS, json).apply()
    }

    private fun <T> parseSettings(context: Context?, type: Class<T>): T? {
        // A null context, or no stored settings, gives null without parsing.
        val json = context?.let { prefs(it).getString(KEY_SETTINGS, null) } ?: return null
        // Text that is not valid JSON makes Gson throw instead of returning null.
        return gson.fromJson(json, type)
    }

    @JvmStatic
    fun getSettings(context: Context?): Settings? = parseSettings(context, Settings::class.java)

    @JvmStatic
    fun settingsFor(context: Context?): Settings? = getSettings(context)

    @JvmStatic
    fun getShopConfig(context: Context?): Settings? = getSettings(context)

    /**
     * Parses the same stored settings JSON, but into a UserSession instead of a Settings.
     */
    @JvmStatic
    fun getSession(context: Context?): UserSession? = parseSettings(context, UserSession::class.java)

    /**
     * Null both when no settings are stored and when the stored settings have no theme colours.
     */
    @JvmStatic
    fun getThemeColors(context: Context?): ThemeColors? = getSettings(context)?.themeColors

    /** -1 until the user answers the consent dialog, then 1 (accepted) or 0 (declined). */
    @JvmStatic
    fun getAnalyticsUsage(context: Context): Int = prefs(context).getInt(KEY_ANALYTICS_USAGE, -1)

    @JvmStatic
    fun setAnalyticsUsage(context: Context, usage: Int) {
        prefs(context).edit().putInt(KEY_ANALYTICS_USAGE, usage).apply()
    }

    @JvmStatic
    fun isAgeVerified(context: Context): Boolean = prefs(context).getBoolean(KEY_AGE_VERIFIED, false)

    @JvmStatic
    fun setAgeVerified(context: Context, verified: Boolean) {
        prefs(context).edit().putBoolean(KEY_AGE_VERIFIED, verified).apply()
    }

    /**
     * A null argument removes its key, because putString with null acts as remove. All four keys
     * are written in one edit.
     */
    @JvmStatic
    fun setCustomerDemoConfig(context: Context, url: String?, apiKey: String?, clientId: String?, name: String?) {
        prefs(context).edit()
            .putString(KEY_DEMO_URL, url)
            .putString(KEY_DEMO_API_KEY, apiKey)
            .putString(KEY_DEMO_CLIENT_ID, clientId)
            .putString(KEY_DEMO_NAME, name)
            .apply()
    }

    @JvmStatic
    fun getDemoClientId(context: Context): String? = prefs(context).getString(KEY_DEMO_CLIENT_ID, null)

    /** Keeps the customer's profile (the JSON of GET customers/me). */
    @JvmStatic
    fun saveUserProfile(context: Context, json: String?) {
        // A null json removes the stored profile, and getUserProfile then returns null.
        prefs(context).edit().putString(KEY_USER_PROFILE, json).apply()
    }

    /** The customer's profile last kept, or null. */
    @JvmStatic
    fun getUserProfile(context: Context): UserProfile? =
        prefs(context).getString(KEY_USER_PROFILE, null)?.let { gson.fromJson(it, UserProfile::class.java) }

    /** Reports the screen the activity shows to analytics. */
    @JvmStatic
    fun track(activity: Activity) {
        (activity as? BaseActivity)?.getAnalytics()?.trackScreen(activity, activity.javaClass.simpleName)
    }
}
