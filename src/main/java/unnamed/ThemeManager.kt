/*
 * A process-wide singleton that guards event-bus registration, plus static helpers for the saved
 * theme id and the session. register and unregister go through a weak set, so each subscriber is
 * handed to RxBus at most once and removed only if it was added. The theme id lives in its own
 * shared-preferences file, and 0 is both the default and what a null id is saved as.
 */
package unnamed

import android.content.Context
import com.hwangjr.rxbus.RxBus
import java.util.Collections
import java.util.WeakHashMap

/**
 * The theme the user picked (0 is the shop's own, others are alternatives), the session that
 * store screens read, and the app's event bus registration.
 */
class ThemeManager private constructor() {
    /**
     * Weak keys let a screen that is collected without unregistering drop out of the set by
     * itself.
     */
    private val registered = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    /** Registers once: a screen that registers on each resume is not registered twice (the bus would throw). */
    fun register(subscriber: Any) {
        if (registered.add(subscriber)) RxBus.get().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        // Unregistering a subscriber that was never registered, or unregistering it twice, is
        // ignored here rather than passed to the bus.
        if (registered.remove(subscriber)) RxBus.get().unregister(subscriber)
    }

    companion object {
        private const val PREFS = "theme"
        private const val KEY_THEME = "theme_id"
        private val instance = ThemeManager()

        @JvmStatic fun getInstance(): ThemeManager = instance

        @JvmStatic fun getUserSession(context: Context): UserSession? = SessionManager.getSession(context)

        @JvmStatic
        fun saveTheme(context: Context, themeId: Int?) {
            // apply writes in the background; a null id is stored as 0, the shop's own theme.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_THEME, themeId ?: 0).apply()
        }

        @JvmStatic
        fun getTheme(context: Context): Int = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_THEME, 0)
    }
}
