/*
 * Shows a return's product lines in a RecyclerView, backed by the adapter's own list. setItems
 * refills that list and clear empties it, and each change redraws the whole list. Rows inflate
 * item_order_line and show the line's name and quantity.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of one return, each with the quantity sent back.
 */
public class ReturnDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<OrderItem> items = new ArrayList<>();

    public ReturnDetailsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The caller's list is copied in, so later changes to it do not reach the adapter; a null list
     * throws in addAll.
     */
    public void setItems(List<OrderItem> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is made; it keeps no view
        // references.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_order_line, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderItem item = items.get(position);
        // The row's views are looked up again on each bind; a quantity of 2 is shown as "× 2".
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.line_name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.line_quantity)).setText("× " + item.getQuantity());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
