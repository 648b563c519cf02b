/*
 * Answers the yes/no questions screens ask: backend flags from the shop's stored settings, the
 * active network's capabilities from ConnectivityManager, and night mode, screen size and density
 * from the resource configuration. Each flag reads the settings again on every call, so nothing is
 * cached. With no settings stored, the Shopify and flat-catalog flags are false and the new-API
 * flag is true. Several methods only delegate to another one and return its answer. The text
 * helpers replace a keyword with a bold value and join lines.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.widget.TextView
import com.cynenix.mrshop.MrShopApplication

/**
 * The shop's backend flags (from its settings), the device's connection, screen and night mode,
 * and text helpers the screens share.
 */
object NetworkUtils {
    private fun settings(): Settings? = SessionManager.getSettings(MrShopApplication.instance)

    /** The shop runs on Shopify (its settings say so); the app then calls ShopifyRepository. */
    @JvmStatic fun isShopify(): Boolean = settings()?.isShopify == true
    @JvmStatic fun isShopifyEnabled(): Boolean = isShopify()
    @JvmStatic fun isOnline(): Boolean = isShopify()
    @JvmStatic fun isConnected(): Boolean = isShopify()

    /** The shop serves the new API (the default until its settings say otherwise). */
    @JvmStatic fun isNewApi(): Boolean = settings()?.newApi ?: true
    /**
     * A missing setting gives false here, since only an explicit true passes the == true test.
     */
    @JvmStatic fun isFlatCatalog(): Boolean = settings()?.isFlatCatalog == true

    /** The customer logged in with a social account, so has no password of the shop. */
    @JvmStatic val isSocialLogin: Boolean
        get() = AuthStore.getProvider(MrShopApplication.instance) != null

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network yields null capabilities and so false; INTERNET means the network
        // claims internet access, not that a connection was checked to work.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    @JvmStatic fun isOnline(context: Context): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isOnWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Kotlin's infix and binds tighter than ==, so uiMode is masked first and its UI-type bits
     * cannot spoil the match.
     */
    @JvmStatic
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The user picked the alternative theme (ThemeManager). */
    @JvmStatic fun isAltTheme(context: Context): Boolean = ThemeManager.getTheme(context) != 0

    /** Dark mode takes the colours meant for it. */
    @JvmStatic fun useResourceColors(context: Context): Boolean = isDarkMode(context)
    @JvmStatic fun useAlternateSecondaryColor(context: Context): Boolean = isAltTheme(context)
    @JvmStatic fun useAlternateText(context: Context): Boolean = isDarkMode(context)
    @JvmStatic fun useAlternateLabel(context: Context): Boolean = isDarkMode(context)

    /**
     * The masked size is compared with >=, so xlarge screens count as large as well.
     */
    @JvmStatic
    fun isLargeScreen(context: Context): Boolean =
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE

    /**
     * DENSITY_XHIGH is 320 dpi: a 480 dpi screen passes, a 240 dpi one does not.
     */
    @JvmStatic
    fun isHighDensity(context: Context): Boolean = context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH

    @JvmStatic
    fun hasResource(context: Context, name: String?, type: String?): Boolean =
        context.resources.getIdentifier(name, type, context.packageName) != 0

    /** Hands the text view's font type to [onStyle] once the view has taken the app font. */
    @JvmStatic
    fun applyTextStyle(view: TextView, onStyle: (String) -> Unit) {
        // A null font type reaches onStyle as an empty string, so the callback always runs, and it
        // runs before this method returns.
        onStyle(FontLoader(view.context).getFontType() ?: "")
    }

    /** The first [keyword] in [text] becomes [description], in bold. */
    @JvmStatic
    fun applySpan(text: SpannableString, keyword: String, description: String?): SpannableString =
        replaceSpan(text, keyword, description) ?: text

    /**
     * Returns text as given when text or replacement is null or keyword is absent; only the first
     * match is replaced. Example: "Hi {n}!" with keyword "{n}" and replacement "Ann" gives "Hi
     * Ann!", bold from index 3 to 6.
     */
    @JvmStatic
    fun replaceSpan(text: SpannableString?, keyword: String, replacement: String?): SpannableString? {
        if (text == null || replacement == null) return text
        val start = text.indexOf(keyword)
        if (start < 0) return text
        // replaceRange yields plain text, so spans already on text are lost; the result carries
        // only the new bold span.
        val replaced = SpannableString(text.replaceRange(start, start + keyword.length, replacement))
        replaced.setSpan(StyleSpan(Typeface.BOLD), start, start + replacement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return replaced
    }

    @JvmStatic fun joinLines(lines: List<String>): String = lines.joinToString("\n")
}
