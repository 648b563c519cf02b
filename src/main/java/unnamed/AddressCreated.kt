package unnamed

/** The answer of a Shopify request that was carried out and returns nothing more. */
object AddressCreated
