/*
 * Gives a character's titlecase form, including uppercase forms that expand to several characters.
 */
package unnamed

import java.util.Locale

fun Char.titlecaseImpl(): String {
    val uppercase = toString().uppercase(Locale.ROOT)
    if (uppercase.length > 1) {
        // '\u0149' keeps its full uppercase form
        if (this == '\u0149') {
            return uppercase
        }
        // Keeps the first uppercase char and lowercases the rest.
        return uppercase[0] + uppercase.substring(1).lowercase(Locale.ROOT)
    }
    return titlecaseChar().toString()
}
