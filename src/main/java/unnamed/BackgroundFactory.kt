/*
 * Builds drawables and colours from the theme colour strings that SessionManager returns. It falls
 * back to the app's colour resources when there is no theme or the colour is missing.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.cynenix.softairgames.R

/** Backgrounds and bar colours taken from the shop's theme, with the app's colours as fallback. */
object BackgroundFactory {

    /** A rounded panel in [color]. */
    fun createBackground(color: Int): Drawable = GradientDrawable().apply {
        setColor(color)
        // GradientDrawable takes this radius in pixels, not dp, so the rounding looks smaller on
        // denser screens.
        cornerRadius = 8f
    }

    /** The category panel: the theme's primary colour, else the app's category background. */
    fun createCategoryBackground(context: Context): Drawable {
        val primary = SessionManager.getThemeColors(context)?.primary
        // A non-null theme colour must be a string Color.parseColor can read, such as "#RRGGBB";
        // parseColor throws otherwise, so only a null colour reaches the fallback.
        return createBackground(if (primary != null) Color.parseColor(primary) else ContextCompat.getColor(context, R.color.sfondo_categorie))
    }

    /** The theme's dark primary colour, else the app's. */
    fun getStatusBarColor(context: Context): Int {
        val darkPrimary = SessionManager.getThemeColors(context)?.darkPrimary
        return if (darkPrimary != null) Color.parseColor(darkPrimary) else ContextCompat.getColor(context, R.color.primary_dark)
    }
}
