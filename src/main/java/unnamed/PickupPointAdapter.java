/*
 * A RecyclerView adapter over a live Realm result set of Carrier objects, one row per pickup
 * point, showing its name and address. Each row's click listener hands that row's Carrier back to
 * the owning activity, and the activity handles the choice. The row count and items come from the
 * base RealmRecyclerViewAdapter, which reads the result set directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.carrello.FermoPointActivity;
import com.cynenix.softairgames.R;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

/**
 * The pickup points found near the user, nearest first: a tap chooses one.
 */
public class PickupPointAdapter extends RealmRecyclerViewAdapter<Carrier, PickupPointAdapter.PointHolder> {
    private final FermoPointActivity activity;

    public PickupPointAdapter(FermoPointActivity activity, RealmResults<Carrier> points) {
        // With autoUpdate set to true, the base adapter listens to the RealmResults and refreshes
        // the rows when the stored points change.
        super(points, true);
        this.activity = activity;
    }

    @Override
    public PointHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new PointHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pickup_point, parent, false));
    }

    @Override
    public void onBindViewHolder(PointHolder holder, int position) {
        Carrier point = getItem(position);
        holder.name.setText(point.name());
        holder.address.setText(point.address());
        // The lambda captures the point bound at this position; a later rebind of the holder
        // replaces the listener with one for its new point.
        holder.itemView.setOnClickListener(v -> activity.onPickupPointSelected(point));
    }

    static class PointHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        PointHolder(View view) {
            super(view);
            name = view.findViewById(R.id.point_name);
            address = view.findViewById(R.id.point_address);
        }
    }
}
