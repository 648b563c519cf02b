/*
 * Shows an order's lines first and its total rows after them in one list, choosing a row layout by
 * position. Both lists are kept by reference, not copied, so a change to them needs a RecyclerView
 * notify call before it shows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import java.util.List;

/**
 * An order's lines (name, quantity and price, line total) followed by its total rows.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_LINE = 1;
    private static final int TYPE_TOTAL = 2;

    private final Context context;
    private final List<OrderItem> items;
    private final List<OrderTotal> totals;

    public OrderItemsAdapter(Context context, List<OrderItem> items, List<OrderTotal> totals) {
        this.context = context;
        this.items = items;
        this.totals = totals;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below items.size() are lines and the rest index totals: with 3 lines and 2
        // totals the count is 5, and position 4 reads totals.get(1).
        return position < items.size() ? TYPE_LINE : TYPE_TOTAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LINE ? R.layout.item_order_line : R.layout.item_order_total;
        // ViewHolder is abstract, hence the empty anonymous subclass; the row's views are found
        // again on every bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        if (position < items.size()) {
            // The quantity row is the quantity, a multiplication sign and the price string, e.g. 2
            // and "5.00" show as "2 × 5.00".
            OrderItem item = items.get(position);
            ((TextView) row.findViewById(R.id.line_name)).setText(item.getName());
            ((TextView) row.findViewById(R.id.line_quantity)).setText(item.getQuantity() + " × " + item.getPrice());
            ((TextView) row.findViewById(R.id.line_total)).setText(item.getTotal());
        } else {
            OrderTotal total = totals.get(position - items.size());
            ((TextView) row.findViewById(R.id.total_label)).setText(total.getLabel());
            ((TextView) row.findViewById(R.id.total_value)).setText(total.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + totals.size();
    }
}
