/*
 * Converts dp to pixels with the system display density and drops the fraction; for example, 10 dp
 * at density 2.75 gives 27.
 */
package unnamed

import android.content.res.Resources

/** Sizes given in dp turned into pixels on the device's screen. */
object Dimensions {
    @JvmStatic
    fun toPixels(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
