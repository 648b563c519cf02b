package unnamed

import java.io.Serializable

/** A Shopify checkout, paid on the shop's web page at webUrl. */
class ShopifyCheckout(val id: String, val webUrl: String, val totalPrice: String) : Serializable
