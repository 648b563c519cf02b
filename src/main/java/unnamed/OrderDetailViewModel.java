/*
 * Supplies the order detail's header text from an Order and starts the return screens from the
 * bottom bar. The given activity is used both to format the date and to start activities.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;

import com.cynenix.mrshop.returns.view.OrderReturnActivity;
import com.cynenix.mrshop.returns.view.OrderReturnHistoryActivity;

import java.util.Date;

/**
 * The order detail's header (number, date, status) and its bottom bar: a return request for the
 * order when the shop allows one, and the list of the customer's returns.
 */
public class OrderDetailViewModel {
    private final Activity activity;
    private final Order order;

    public OrderDetailViewModel(Activity activity, Order order) {
        this.activity = activity;
        this.order = order;
    }

    public String getNumber() {
        return order.getOrderNumber();
    }

    public String getDate() {
        // Formats the millisecond date with the device locale's short date format, so the order of
        // day, month and year follows the user's settings.
        return DateFormat.getDateFormat(activity).format(new Date(order.getDate()));
    }

    public String getStatus() {
        return order.getStatus();
    }

    public boolean isReturnable() {
        return order.isReturnable();
    }

    public void onReturnClicked() {
        // The return screen gets only the order id, under OrderReturnActivity.ID_KEY.
        activity.startActivity(new Intent(activity, OrderReturnActivity.class).putExtra(OrderReturnActivity.ID_KEY, order.getId()));
    }

    public void onReturnsClicked() {
        activity.startActivity(new Intent(activity, OrderReturnHistoryActivity.class));
    }
}
