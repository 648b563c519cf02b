/*
 * RecyclerView adapter for a list of Order items that inflates either an order row or a progress
 * footer, chosen by view type. Each time a valid order is bound, its row gets a new
 * OrderItemPresenter built from the activity, the order and this adapter. The adapter is also the
 * presenter's callback and passes order clicks on to the listener given at construction. Each view
 * holder binds its inflated view once through DataBindingUtil, so a recycled row reuses the same
 * binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderAdapter extends BaseListAdapter<Order> implements OrderItemPresenter.Callback {

    @NotNull
    private final BaseActivity context;

    @NotNull
    private final OrderAdapter.OrderClickListener listener;

    public OrderAdapter(@NotNull BaseActivity context, @NotNull OrderAdapter.OrderClickListener listener) {
        super();

        this.context = context;
        this.listener = listener;
    }

    @Override
    @NotNull
    public OrderAdapter.OrderViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view;
        // View type 2 gives the loading footer, and type 1 or any other value gives an order row.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressdialog_footer, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        }

        return new OrderAdapter.OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Order order = this.getItems().get(position);
        OrderAdapter.OrderViewHolder orderHolder = (OrderAdapter.OrderViewHolder)holder;
        // The binding is cast to ItemOrderBinding only for a non-null, valid order, and any other
        // entry leaves the row as it was.
        if (order != null) {
            if (order.isValid()) {
                ItemOrderBinding binding = (ItemOrderBinding)orderHolder.getBinding();
                binding.setPresenter(new OrderItemPresenter(this.context, order, this));
                // The new presenter is applied at once rather than on the next frame, so a
                // recycled row does not briefly show the previous order.
                binding.executePendingBindings();
            }
        }
    }

    @Override
    public void onOrderClicked(@NotNull String orderId, @Nullable String orderNumber) {
        // The presenter calls this through its Callback, and the id and the possibly null order
        // number go straight to the listener.
        this.listener.onOrderClicked(orderId, orderNumber);
    }

    public interface OrderClickListener {

        void onOrderClicked(@NotNull String orderId, @Nullable String orderNumber);

    }

    public final class OrderViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        private final ViewDataBinding binding;

        @Nullable
        public final ViewDataBinding getBinding() {
            return this.binding;
        }

        public OrderViewHolder(@Nullable View itemView) {
            super(itemView);
            this.binding = DataBindingUtil.bind(itemView);
        }
    }
}
