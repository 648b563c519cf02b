/*
 * Plain holders for a Shopify order and its lines, filled by mappers from Storefront objects.
 * lineTotal multiplies the variant's price by the quantity: a price of 4.5 with quantity 3 gives
 * 13.5 followed by the currency code. A missing variant or price gives null.
 */
package unnamed

import com.shopify.buy3.Storefront
import org.joda.time.DateTime
import java.math.BigDecimal

/** A Shopify order, read off Storefront.Order by OrderModelMapper. */
class OrderData(
    val id: String,
    val customerUrl: String,
    val email: String?,
    val orderNumber: Int,
    val subtotal: BigDecimal?,
    val shipping: BigDecimal?,
    val total: BigDecimal,
    val processedAt: DateTime?,
    val items: List<OrderLineItemData>,
    val shippingAddress: Storefront.MailingAddress?,
    val financialStatus: String?,
    val userId: String?
)

/** One line of a Shopify order: its title, the picture of its product, its variant (null when gone) and the quantity. */
class OrderLineItemData(val title: String?, val thumbnailImage: String?, val variant: VariantData?, val quantity: Int) {
    /** The quantity times the variant's price, as "amount currency"; null without a price. */
    val lineTotal: String?
        get() = variant?.price?.let { "${BigDecimal(it.amount).multiply(BigDecimal(quantity))} ${it.currencyCode}" }
}

/**
 * Holds only the price, which may be null.
 */
class VariantData(val price: Storefront.MoneyV2?)
