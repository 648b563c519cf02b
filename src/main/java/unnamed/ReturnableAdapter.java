/*
 * Lists the products that can be returned. Each row has a checkbox and a quantity between minus
 * and plus buttons. Ticking reports the product and the shown quantity to
 * OrderReturnActivity.onProductSelected, and unticking reports onProductUnSelected. A quantity
 * change on a ticked row re-reports it. The adapter keeps its own list, refilled by setItems, but
 * no selection state: the activity holds that.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.returns.view.OrderReturnActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a return request: a ticked product is sent back in the chosen quantity (from 1 to
 * what is left to return); ticks and quantity changes are reported to the return screen.
 */
public class ReturnableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The context must be an OrderReturnActivity; any other context throws ClassCastException in
     * the constructor.
     */
    private final OrderReturnActivity activity;
    private final List<ReturnableProduct> products = new ArrayList<>();

    public ReturnableAdapter(Context context) {
        this.activity = (OrderReturnActivity) context;
    }

    public void clear() {
        products.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<ReturnableProduct> items) {
        products.clear();
        products.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_returnable, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReturnableProduct product = products.get(position);
        View row = holder.itemView;
        CheckBox check = row.findViewById(R.id.returnable_check);
        TextView quantity = row.findViewById(R.id.returnable_quantity);
        // The old listener is removed first, so resetting a recycled row does not report an
        // unselect for the product it showed before.
        check.setOnCheckedChangeListener(null);
        // Every bind starts the row unticked with quantity 1, whatever was chosen before.
        check.setChecked(false);
        check.setText(product.getName() + " (" + product.getPrice() + ")");
        quantity.setText("1");
        // The quantity is read when the box is ticked, so changes made while it was unticked count
        // from then on.
        check.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                // The text only ever holds whole digits set by this adapter, so "3" becomes 3.0.
                activity.onProductSelected(product, Double.parseDouble(quantity.getText().toString()));
            } else {
                activity.onProductUnSelected(product);
            }
        });
        row.findViewById(R.id.returnable_less).setOnClickListener(v -> change(product, check, quantity, -1));
        // Both buttons go through change, which keeps the value in range.
        row.findViewById(R.id.returnable_more).setOnClickListener(v -> change(product, check, quantity, 1));
    }

    private void change(ReturnableProduct product, CheckBox check, TextView quantity, int by) {
        // The shown text is parsed because the row keeps no number of its own.
        int value = Integer.parseInt(quantity.getText().toString()) + by;
        // Out-of-range steps are ignored. With 2 left to return, "2" plus 1 gives 3 and stops; "1"
        // minus 1 gives 0 and stops as well, and the text stays as it was.
        if (value < 1 || value > product.getQuantity()) {
            return;
        }
        quantity.setText(String.valueOf(value));
        // Only a ticked row is re-reported, as an unselect followed by a select with the new
        // value; an unticked row just shows the new number.
        if (check.isChecked()) {
            activity.onProductUnSelected(product);
            activity.onProductSelected(product, value);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }
}
