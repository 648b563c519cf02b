/*
 * A Realm-stored order that carries what the order list and detail screens read, plus values that
 * other code writes through setters. The return screen builds one by parsing a JSON reply with
 * Gson. getOrderId and getLines hand out the same id and items list under other names. The marker
 * colour is the status colour whenever that is non-empty.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A customer order with its lines and totals (REST payloads, or mapped from a Shopify order).
 */
public class Order extends RealmObject {

    @PrimaryKey
    private String id;
    private String customerUrl;
    private String total;
    /**
     * Milliseconds since the epoch; the view models wrap it in java.util.Date to format it.
     */
    private long date;
    private String financialStatus;
    private String statusColor;
    private String orderNumber;
    private String status;
    /**
     * The lists start empty, so their getters give an empty list rather than null, unless setItems
     * passes null.
     */
    private RealmList<OrderItem> items = new RealmList<>();
    private String subtotal;
    private String taxes;
    private String shipping;
    private RealmList<OrderTotal> totals = new RealmList<>();
    private RealmList<ReturnableProduct> products = new RealmList<>();
    /**
     * Decides whether the order detail shows its return button.
     */
    private boolean returnable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public long getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    /** The order's total rows (products, discounts, shipping, fee, total) as the shop labels them. */
    public RealmList<OrderTotal> getTotals() {
        return totals;
    }

    /** The lines that can still be sent back, each with the quantity left to return. */
    public RealmList<ReturnableProduct> getProducts() {
        return products;
    }

    public boolean isReturnable() {
        return returnable;
    }

    public void setCustomerUrl(String customerUrl) {
        this.customerUrl = customerUrl;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFinancialStatus(String financialStatus) {
        this.financialStatus = financialStatus;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public RealmList<OrderItem> getItems() {
        return items;
    }

    public void setItems(RealmList<OrderItem> items) {
        this.items = items;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public void setTaxes(String taxes) {
        this.taxes = taxes;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    /** The same id under the name the order detail screen uses. */
    public String getOrderId() {
        return id;
    }

    /** The order lines under DatabaseHelper's name. */
    public RealmList<OrderItem> getLines() {
        return items;
    }

    /**
     * An empty colour string counts as none, just like null; OrderItemPresenter then reports null.
     */
    public boolean hasMarkerColor() {
        return statusColor != null && !statusColor.isEmpty();
    }

    /** The status colour, as the order list marks each order. */
    public String getMarkerColor() {
        return statusColor;
    }
}
