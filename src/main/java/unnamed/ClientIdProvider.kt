/*
 * Three small lookups that the API calls draw on: the client id, the currency and the language.
 * Nothing is cached here; each call reads its source again.
 */
package unnamed

import android.content.Context
import com.cynenix.softairgames.R
import java.util.Locale

/** The shop's client id: the demo shop's when one was picked in the showcase, else the app's own. */
object ClientIdProvider {
    @JvmStatic
    fun getClientId(context: Context): String? =
        SessionManager.getDemoClientId(context) ?: context.getString(R.string.client_id)
}

/** The currency the old API prices in: the shop's, from its settings. */
object CurrencyProvider {
    @JvmStatic
    fun getCurrency(context: Context): String? = SessionManager.getSettings(context)?.currency
}

/** The language the API answers in: the device's. */
object LanguageProvider {
    fun getLanguage(context: Context): String? = Locale.getDefault().language
}
