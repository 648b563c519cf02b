/*
 * Shows reward-history rows, built from Shipment objects, in a RecyclerView. addItem adds rows one
 * at a time and animates only the new row; clearItems empties the list with a full redraw. Each
 * row inflates item_reward and shows the description, the date and the signed points.
 */
package unnamed;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rows of the reward-points history: what the points were for, when, and how many.
 */
public class RewardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Starts empty and grows only through addItem.
     */
    private final List<Shipment> rewards = new ArrayList<>();

    public RewardsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void clearItems() {
        rewards.clear();
        notifyDataSetChanged();
    }

    /** A null row is left out. */
    public void addItem(Shipment reward) {
        if (reward != null) {
            rewards.add(reward);
            // The new row is always last, so its index is the size minus one: the third row goes
            // in at 2.
            notifyItemInserted(rewards.size() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_reward, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Shipment reward = rewards.get(position);
        // The date is read as epoch milliseconds and shown in the device's short format. Points
        // get a plus only when positive: 5 shows "+5", -3 shows "-3" from its own sign, and 0
        // shows "0".
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.reward_description)).setText(reward.getDescription());
        ((TextView) row.findViewById(R.id.reward_date)).setText(DateFormat.getDateFormat(activity).format(new Date(reward.getDate())));
        ((TextView) row.findViewById(R.id.reward_points)).setText((reward.getPoints() > 0 ? "+" : "") + reward.getPoints());
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }
}
