/*
 * Shows a list of ProfileMenuItem entries in a RecyclerView, inflating each row from a row layout
 * that can be switched with each call to setItems. The adapter keeps its own copy of the entries,
 * fills each row's icon and title on bind, and passes a tap to the entry's onClick, which runs the
 * action the entry was built with.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the profile menu: icon and title; a tap runs the entry's action.
 */
public class ProfileMenuAdapter extends RecyclerView.Adapter<ProfileMenuAdapter.ViewHolder> {
    private final List<ProfileMenuItem> items = new ArrayList<>();
    /**
     * The default row layout, used until setItems passes a non-zero one.
     */
    private int layout = R.layout.item_profile_menu;

    /** {@code layout} is the row layout; 0 keeps the default one. */
    public void setItems(List<ProfileMenuItem> items, int layout) {
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show until setItems is called again.
        this.items.clear();
        this.items.addAll(items);
        // Android never uses 0 as a resource id, which lets 0 mean keep the current layout.
        if (layout != 0) {
            this.layout = layout;
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProfileMenuItem item = items.get(position);
        // getIconRes must be a drawable resource id, because setImageResource loads it.
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitle());
        // The listener is replaced on every bind, so a reused row always runs its current entry's
        // action.
        holder.itemView.setOnClickListener(v -> item.onClick());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
        }
    }
}
