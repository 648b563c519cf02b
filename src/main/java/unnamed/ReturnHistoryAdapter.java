/*
 * Lists the customer's returns in a RecyclerView, backed by the adapter's own list. setItems
 * refills it and clear empties it, each with a full redraw. Each row inflates item_return and
 * shows the order reference, date and status. A tap starts OrderReturnDetailsActivity with the
 * return's id under ID_KEY.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.returns.view.OrderReturnDetailsActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The customer's returns: order, date and status; a tap opens the return's details.
 */
public class ReturnHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<ReturnDetails> returns = new ArrayList<>();

    public ReturnHistoryAdapter(Activity activity) {
        this.activity = activity;
    }

    public void clear() {
        returns.clear();
        notifyDataSetChanged();
    }

    /**
     * Accepts a list of any ReturnDetails subtype, matching ReturnHistoryViewModel.Listener, and
     * copies its entries in.
     */
    public void setItems(List<? extends ReturnDetails> items) {
        returns.clear();
        returns.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_return, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Captured by the click listener below, so a tap opens the return this row was last bound
        // to.
        ReturnDetails details = returns.get(position);
        // The order text is the order_ref string, a space and the reference; for reference 42 it
        // is order_ref followed by " 42". The date is read as epoch milliseconds and shown in the
        // device's short date format. The status is shown unchanged.
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.return_order)).setText(activity.getString(R.string.order_ref) + " " + details.getOrderReference());
        ((TextView) row.findViewById(R.id.return_date)).setText(DateFormat.getDateFormat(activity).format(new Date(details.getDate())));
        ((TextView) row.findViewById(R.id.return_status)).setText(details.getStatus());
        // Set again on each bind, so a recycled row's listener replaces the one for the return it
        // showed before.
        row.setOnClickListener(v -> activity.startActivity(new Intent(activity, OrderReturnDetailsActivity.class)
                .putExtra(OrderReturnDetailsActivity.ID_KEY, details.getId())));
    }

    @Override
    public int getItemCount() {
        return returns.size();
    }
}
