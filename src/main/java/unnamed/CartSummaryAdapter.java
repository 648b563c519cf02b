/*
 * Shows an order summary as one list: the cart items take the first positions and the shipping
 * rates follow them. Both kinds of row share one layout with a title and a price. getItemCount
 * adds the two list sizes. onBindViewHolder chooses the list by comparing the position with the
 * item count. The lists are kept as passed in, not copied, so whoever changes them must notify the
 * adapter.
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
import java.util.Locale;

/**
 * The order summary's rows: each cart line (quantity, name and price), then the shipping rates (carrier
 * and price).
 */
public final class CartSummaryAdapter extends RecyclerView.Adapter<CartSummaryAdapter.RowHolder> {
    private final Context context;
    private final List<CartItem2> items;
    private final List<CartCoupon> shippingRates;

    public CartSummaryAdapter(Context context, List<CartItem2> items, List<CartCoupon> shippingRates) {
        this.context = context;
        this.items = items;
        this.shippingRates = shippingRates;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_cart_summary, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        // With 2 items and 3 rates the count is 5; position 3 is not below 2, so it binds rate 3 −
        // 2 = 1.
        if (position < items.size()) {
            CartItem2 item = items.get(position);
            holder.title.setText(String.format(Locale.getDefault(), "%s × %s", formatQuantity(item.getQuantity()), item.getProductName()));
            holder.price.setText(item.getTotal());
        } else {
            CartCoupon rate = shippingRates.get(position - items.size());
            holder.title.setText(context.getString(R.string.summary_shipping, rate.getName()));
            holder.price.setText(rate.getPriceLabel());
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + shippingRates.size();
    }

    /**
     * Whole quantities lose their decimal part, so 2.0 prints as "2" while 1.5 stays "1.5", giving
     * titles like "2 × name".
     */
    private static String formatQuantity(double quantity) {
        return quantity == Math.rint(quantity) ? String.valueOf((long) quantity) : String.valueOf(quantity);
    }

    static final class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;

        RowHolder(View view) {
            super(view);
            title = view.findViewById(R.id.summary_title);
            price = view.findViewById(R.id.summary_price);
        }
    }
}
