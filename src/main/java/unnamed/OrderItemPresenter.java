/*
 * Turns one Order into the text an order-history row shows and passes a tap to the Callback that
 * the list supplies. Every getter reads the order at call time, and the date is formatted with the
 * given activity's locale settings.
 */
package unnamed;

import android.text.format.DateFormat;

import com.cynenix.mrshop.base.view.BaseActivity;

import java.util.Date;

/**
 * One row of the order history: the order's number, date, status (with its colour) and total; a tap
 * reports the order to the callback.
 */
public class OrderItemPresenter {

    public interface Callback {
        void onOrderClicked(String orderId, String orderNumber);
    }

    private final BaseActivity context;
    private final Order order;
    private final Callback callback;

    public OrderItemPresenter(BaseActivity context, Order order, Callback callback) {
        this.context = context;
        this.order = order;
        this.callback = callback;
    }

    public String getNumber() {
        return order.getOrderNumber();
    }

    public String getDate() {
        return DateFormat.getDateFormat(context).format(new Date(order.getDate()));
    }

    public String getStatus() {
        return order.getStatus();
    }

    public String getTotal() {
        return order.getTotal();
    }

    /** The status colour ("#RRGGBB"), or null when the order has none. */
    public String getMarkerColor() {
        // Returns null, not an empty string, when the colour is null or empty, so a caller can
        // test for null alone.
        return order.hasMarkerColor() ? order.getMarkerColor() : null;
    }

    public void onClick() {
        callback.onOrderClicked(order.getId(), order.getOrderNumber());
    }
}
