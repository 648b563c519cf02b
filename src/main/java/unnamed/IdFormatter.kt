/*
 * Reduces a slash-separated id to its last segment and drops any query part.
 */
package unnamed

object IdFormatter {
    /** A Shopify id's own part: "gid://shopify/Order/123?key=ab" gives "123". */
    fun format(id: String): String = id.substringAfterLast('/').substringBefore('?')
}
