@file:JvmName("ProductExtensions")

package unnamed

import com.shopify.buy3.Storefront

/** No variant of the product is for sale. */
fun Storefront.Product.isOutOfStock(): Boolean = !isAvailableForSale
