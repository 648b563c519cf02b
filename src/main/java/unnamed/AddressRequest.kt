package unnamed

/** An address to save in the customer's Shopify account; countryCode is the ISO code, province the state's name. */
data class AddressRequest(
    val id: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val countryCode: String? = null,
    val province: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val zip: String? = null,
    val company: String? = null
)
