/*
 * Maps the shop's font setting to a system family at the weight given at construction.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface

/**
 * The shop's font (its settings' font type) at a weight: 400 regular, 700 and above bold.
 * No font set: null, and views keep their own.
 */
class FontLoader(private val context: Context, private val weight: Int? = null) {

    /**
     * Read from the session's settings on every call; no settings also gives null.
     */
    fun getFontType(): String? = SessionManager.getSettings(context)?.fontType

    fun loadTypeface(): Typeface? {
        val family = when (getFontType()) {
            null -> return null
            // Only the condensed type changes the family; "opensans" and any unknown value get
            // plain sans-serif.
            FontType.OPENSANSCONDENSED.value -> "sans-serif-condensed"
            else -> "sans-serif"
        }
        // No weight counts as 400, so 600 gives normal while 700 or 900 give bold.
        return Typeface.create(family, if ((weight ?: 400) >= 700) Typeface.BOLD else Typeface.NORMAL)
    }
}

/** Font types a shop can set. */
enum class FontType(val value: String) {
    OPENSANS("opensans"),
    OPENSANSCONDENSED("opensanscondensed")
}
