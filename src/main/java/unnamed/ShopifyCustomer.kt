package unnamed

/** The logged-in customer of a Shopify shop, with the addresses of the account. */
class ShopifyCustomer(
    val id: String?,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val addresses: List<SavedAddress>?
)
