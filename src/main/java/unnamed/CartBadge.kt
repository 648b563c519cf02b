/*
 * Wraps the "cart_badge" SharedPreferences: each value is written with apply and read with a
 * default of 0 or null when never set. updateCart and refresh take the badge from a Cart's line
 * count, so the badge follows the number of lines, not the total quantity.
 */
package unnamed

import android.content.Context

/**
 * The app's small counters and choices kept in preferences: the cart badge count (with the cart's id and
 * timestamp), the wishlist count, the last listing's product count and the showcase facets.
 */
object CartBadge {
    private const val PREFS = "cart_badge"
    private const val CART_COUNT = "cart_count"
    private const val CART_ID = "cart_id"
    private const val CART_TIMESTAMP = "cart_timestamp"
    private const val WISHLIST_COUNT = "wishlist_count"
    private const val FACETS = "facets"
    private const val LISTING_COUNT = "listing_count"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic fun getCartCount(context: Context): Int = prefs(context).getInt(CART_COUNT, 0)

    /**
     * The Long is narrowed with toInt to fit the Int key that getCartCount reads.
     */
    @JvmStatic fun setCartCount(context: Context, count: Long) =
        prefs(context).edit().putInt(CART_COUNT, count.toInt()).apply()

    /** The number of products the last catalogue listing reported. */
    @JvmStatic fun setCount(context: Context, count: Int) = prefs(context).edit().putInt(LISTING_COUNT, count).apply()

    @JvmStatic fun setCartId(context: Context, id: Long) = prefs(context).edit().putLong(CART_ID, id).apply()

    @JvmStatic fun setCartTimestamp(context: Context, timestamp: Long) =
        prefs(context).edit().putLong(CART_TIMESTAMP, timestamp).apply()

    /** The badge counts the cart's lines; no context, no change. */
    @JvmStatic fun updateCart(context: Context?, cart: Cart?) {
        // A cart with 3 lines, say of quantities 2, 1 and 5, sets the badge to 3; a null cart or a
        // null items list gives 0.
        if (context != null) setCartCount(context, (cart?.items?.size ?: 0).toLong())
    }

    /** Sets the badge from the given cart, or to 0 without one. */
    @JvmStatic fun refresh(context: Context, cart: Cart?) = updateCart(context, cart)

    @JvmStatic fun updateWishlistCount(context: Context, count: Int) =
        prefs(context).edit().putInt(WISHLIST_COUNT, count).apply()

    @JvmStatic fun getFacets(context: Context): String? = prefs(context).getString(FACETS, null)

    /**
     * Passing null removes the stored facets, so getFacets then returns null.
     */
    @JvmStatic fun setFacets(context: Context, facets: String?) = prefs(context).edit().putString(FACETS, facets).apply()
}
