package unnamed

/** The customer's account requests (changePassword) are ShopifyRepository's. */
typealias AccountRepository = ShopifyRepository
