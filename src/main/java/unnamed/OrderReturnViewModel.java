/*
 * Loads the order to be returned by its id through ProductRepository and reports the outcome to a
 * Listener. refresh sets loading; when the reply arrives it clears loading, parses the JSON into
 * an Order with the app's Gson, publishes the order number for binding, and then hands the order
 * on. A null reply goes to onOrderDetailError instead.
 */
package unnamed;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * The return request's order (GET returnable/{id}): its number and the products that can still be
 * sent back, loaded on each refresh.
 */
public class OrderReturnViewModel {

    public interface Listener {
        void onOrderDetailError();

        void onOrderDetailSuccess(Order order);
    }

    private final Context context;
    private final String idOrder;
    private final Listener listener;
    /**
     * Starts true so that a bound spinner shows before the first refresh.
     */
    private final ObservableBoolean loading = new ObservableBoolean(true);
    private final ObservableField<String> orderNumber = new ObservableField<>();

    public OrderReturnViewModel(Context context, String idOrder, Listener listener) {
        this.context = context;
        this.idOrder = idOrder;
        this.listener = listener;
    }

    public ObservableBoolean getLoading() {
        return loading;
    }

    public ObservableField<String> getOrderNumber() {
        return orderNumber;
    }

    public void refresh() {
        loading.set(true);
        // The context must be a BaseActivity, or this cast throws.
        ProductRepository.INSTANCE.getReturnable((BaseActivity) context, idOrder, result -> {
            loading.set(false);
            if (result == null) {
                listener.onOrderDetailError();
            } else {
                Order order = ApiConfig.getGson().fromJson(result, Order.class);
                orderNumber.set(order.getOrderNumber());
                listener.onOrderDetailSuccess(order);
            }
        });
    }
}
