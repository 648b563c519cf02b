/*
 * Copies a Storefront order line into OrderLineItemData.
 */
package unnamed

import com.shopify.buy3.Storefront

object OrderLineItemMapper {
    /** The picture is the first image of the variant's product. */
    fun map(lineItem: Storefront.OrderLineItem): OrderLineItemData {
        // A line whose variant is null gets no picture and a null VariantData, so its lineTotal is
        // null.
        val variant = lineItem.variant
        return OrderLineItemData(
            lineItem.title,
            variant?.product?.images?.firstOrNull(),
            variant?.let { VariantData(it.price) },
            lineItem.quantity
        )
    }
}
