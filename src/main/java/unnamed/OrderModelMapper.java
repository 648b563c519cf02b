/*
 * Converts a Storefront order into the app's Order entity in two stages. Raw fields and the
 * non-null line items, each mapped by OrderLineItemMapper, are first gathered into an OrderData.
 * That data is then copied into an Order whose money fields are text made of an amount and a
 * currency name, with a status color picked from the financial status and taxes derived from the
 * totals. Currency names are read back from the Storefront order rather than from OrderData.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.shopify.buy3.Storefront;

import io.realm.RealmList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;

/**
 * Maps Storefront orders to {@link Order} instances.
 */
public final class OrderModelMapper {
    @NotNull
    public static final OrderModelMapper INSTANCE = new OrderModelMapper();

    /**
     * Default-argument bridge: bit 2 of mask resets userId to null and bit 4 resets
     * shouldMapOutOfStockItems to false, so mask 6 maps with no user and without clearing prices;
     * marker is ignored.
     */
    public static Order toOrderModel$default(OrderModelMapper mapper, Storefront.Order orderAdaptee, String userId,
            boolean shouldMapOutOfStockItems, int mask, Object marker) {
        return mapper.toOrderModel(orderAdaptee, (mask & 2) != 0 ? null : userId,
                (mask & 4) != 0 ? false : shouldMapOutOfStockItems);
    }

    @NotNull
    public final Order toOrderModel(@NotNull Storefront.Order orderAdaptee, @Nullable String userId,
            boolean shouldMapOutOfStockItems) {
        // Works on the Storefront objects in place: a variant whose product is out of stock has
        // its price set to null before the line items are read below.
        if (shouldMapOutOfStockItems) {
            // clear the variants whose product is out of stock
            Iterable edges = orderAdaptee.getLineItems().getEdges();
            for (Storefront.OrderLineItemEdge edge : (Iterable<Storefront.OrderLineItemEdge>) edges) {
                Storefront.ProductVariant variant = edge.getNode().getVariant();
                if (variant != null) {
                    Storefront.Product product = variant.getProduct();
                    if (ProductExtensions.isOutOfStock(product)) {
                        variant.setPrice(null);
                    }
                }
            }
        }
        // Requires the order to carry an id, customer URL, order number, total, subtotal and
        // shipping prices, processed date and financial status, since each is dereferenced
        // directly.
        String id = orderAdaptee.getId().toString();
        String customerUrl = orderAdaptee.getCustomerUrl().toString();
        String email = orderAdaptee.getEmail();
        int orderNumber = orderAdaptee.getOrderNumber().intValue();
        BigDecimal total = new BigDecimal(orderAdaptee.getTotalPrice().getAmount());
        BigDecimal subtotal = new BigDecimal(orderAdaptee.getSubtotalPrice().getAmount());
        BigDecimal shipping = new BigDecimal(orderAdaptee.getTotalShippingPrice().getAmount());
        Storefront.MailingAddress shippingAddress = orderAdaptee.getShippingAddress();
        DateTime processedAt = orderAdaptee.getProcessedAt();
        String financialStatus = orderAdaptee.getFinancialStatus().name();

        Iterable edges = orderAdaptee.getLineItems().getEdges();
        // Presizes to the edge count.
        ArrayList<Storefront.OrderLineItem> lineItems = new ArrayList<>(((List) edges).size());
        for (Storefront.OrderLineItemEdge edge : (Iterable<Storefront.OrderLineItemEdge>) edges) {
            lineItems.add(edge.getNode());
        }
        // Edges whose node is null are dropped, so itemsData can be shorter than the edge list.
        ArrayList<Storefront.OrderLineItem> presentLineItems = new ArrayList<>();
        for (Storefront.OrderLineItem lineItem : lineItems) {
            if (lineItem != null) {
                presentLineItems.add(lineItem);
            }
        }
        ArrayList<OrderLineItemData> itemsData = new ArrayList<>(presentLineItems.size());
        for (Storefront.OrderLineItem lineItem : presentLineItems) {
            itemsData.add(OrderLineItemMapper.INSTANCE.map(lineItem));
        }

        OrderData orderData = new OrderData(id, customerUrl, email, orderNumber, subtotal, shipping, total, processedAt,
                itemsData, shippingAddress, financialStatus, userId);
        Order order = new Order();
        // Items are built in a plain list and then added to the RealmList with a single addAll.
        List orderItems = new ArrayList<>();
        RealmList items = new RealmList<>();
        for (OrderLineItemData itemData : orderData.getItems()) {
            OrderItem orderItem = new OrderItem();
            orderItem.setImage(itemData.getThumbnailImage());
            orderItem.setName(itemData.getTitle());
            VariantData variant = itemData.getVariant();
            Storefront.MoneyV2 price;
            String amount;
            // Amount and currency come from the variant's price; with no variant or no price both
            // are null, and the concatenation renders each as the text null.
            if (variant != null && (price = variant.getPrice()) != null) {
                amount = price.getAmount();
            } else {
                amount = null;
            }
            VariantData sameVariant = itemData.getVariant();
            Storefront.MoneyV2 samePrice;
            Storefront.CurrencyCode currencyCode;
            if (sameVariant != null && (samePrice = sameVariant.getPrice()) != null) {
                currencyCode = samePrice.getCurrencyCode();
            } else {
                currencyCode = null;
            }
            orderItem.setPrice(amount + " " + currencyCode);
            orderItem.setQuantity(itemData.getQuantity());
            orderItem.setTotal(itemData.getLineTotal());
            orderItems.add(orderItem);
        }
        items.addAll(orderItems);

        order.setCustomerUrl(orderData.getCustomerUrl());
        // The raw Storefront id string is passed through IdFormatter before it is stored.
        order.setId(IdFormatter.INSTANCE.format(orderData.getId()));
        BigDecimal orderTotal = orderData.getTotal();
        // Each money field is labelled with the currency of its own Storefront price.
        String totalCurrency = orderAdaptee.getTotalPrice().getCurrencyCode().name();
        order.setTotal(orderTotal + " " + totalCurrency);
        // Stored as epoch milliseconds from the Joda DateTime.
        order.setDate(orderData.getProcessedAt().getMillis());
        order.setFinancialStatus(orderData.getFinancialStatus());
        String status = orderData.getFinancialStatus();
        String statusColor;
        // VOIDED gets one color; AUTHORIZED, PARTIALLY_PAID and PENDING share a second; PAID gets
        // a third; both refund states share a fourth. A null or unlisted status leaves the color
        // null.
        if (status != null) {
            switch (status) {
                case "VOIDED":
                    statusColor = "#d82525";
                    break;
                case "AUTHORIZED":
                    statusColor = "#f4a311";
                    break;
                case "PARTIALLY_PAID":
                    statusColor = "#f4a311";
                    break;
                case "PAID":
                    statusColor = "#a4ce20";
                    break;
                case "PENDING":
                    statusColor = "#f4a311";
                    break;
                case "REFUNDED":
                    statusColor = "#ff0099cc";
                    break;
                case "PARTIALLY_REFUNDED":
                    statusColor = "#ff0099cc";
                    break;
                default:
                    statusColor = null;
                    break;
            }
        } else {
            statusColor = null;
        }
        order.setStatusColor(statusColor);
        order.setOrderNumber(String.valueOf(orderData.getOrderNumber()));
        order.setStatus(orderData.getFinancialStatus());
        order.setItems(items);
        BigDecimal orderSubtotal = orderData.getSubtotal();
        String subtotalCurrency = orderAdaptee.getSubtotalPrice().getCurrencyCode().name();
        order.setSubtotal(orderSubtotal + " " + subtotalCurrency);

        // taxes are what remains of the total after subtotal and shipping
        String taxes;
        // Taxes are the total minus subtotal and shipping; for example total 120.00, subtotal
        // 100.00 and shipping 5.00 give 15.00, while a missing subtotal or shipping gives 0.
        if (orderData.getSubtotal() != null && orderData.getShipping() != null) {
            BigDecimal withoutSubtotal = orderData.getTotal().subtract(orderData.getSubtotal());
            BigDecimal remainder = withoutSubtotal.subtract(orderData.getShipping());
            taxes = remainder.toString();
        } else {
            taxes = "0";
        }
        // Taxes are labelled with the total's currency, since they are derived from the total.
        order.setTaxes(taxes + " " + orderAdaptee.getTotalPrice().getCurrencyCode().name());
        BigDecimal orderShipping = orderData.getShipping();
        String shippingCurrency = orderAdaptee.getTotalShippingPrice().getCurrencyCode().name();
        order.setShipping(orderShipping + " " + shippingCurrency);
        return order;
    }
}
