/*
 * Plain holder mapped from the shop settings. Every property is nullable and stays null when the
 * settings omit it, so readers must supply their own defaults.
 */
package unnamed

/** The shop's theme colours ("#RRGGBB" strings) and image options, from the shop settings. */
class ThemeColors {
    var accent: String? = null
    var darkAccent: String? = null
    var primary: String? = null
    var darkPrimary: String? = null
    var primaryFilter: String? = null
    var primaryText: String? = null
    var secondaryColor: String? = null
    var alternateSecondaryColor: String? = null
    var toolbarColor: String? = null
    var toolbarTextColor: String? = null
    var iconOnPrimaryDark: String? = null
    var iconOnPrimaryLight: String? = null
    var scrimColor: String? = null
    var productShape: String? = null
    var clipImages: Boolean? = null
    var isDarkBackground: Boolean? = null

    /** The accent in light and dark mode, as the binding adapters name them. */
    val accentLight: String? get() = accent
    val accentDark: String? get() = darkAccent

    /**
     * Another name for primary, for callers that ask for the primary colour through this getter.
     */
    fun getPrimaryColor(): String? = primary
}
