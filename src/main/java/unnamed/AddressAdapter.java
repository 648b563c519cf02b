/*
 * Shows saved addresses in a RecyclerView. The screen fills the list with clear and add, each row
 * is bound from its SavedAddress, and clicks go to the listener taken from the Context. The list
 * is owned here and changes only through these two methods, each of which notifies the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the address book: name, address lines and phone; the preselected address (picker
 * mode) is marked. Taps and long presses go to the screen, which is the AddressActionListener.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> {
    private final AddressActionListener listener;
    /**
     * Id of the address to mark; the one-argument constructor passes null, which marks nothing.
     */
    private final String selectedId;
    private final List<SavedAddress> addresses = new ArrayList<>();

    public AddressAdapter(Context activity) {
        this(activity, null);
    }

    public AddressAdapter(Context activity, String selectedId) {
        // The Context must implement AddressActionListener, or construction fails with
        // ClassCastException.
        this.listener = (AddressActionListener) activity;
        this.selectedId = selectedId;
    }

    public void clear() {
        addresses.clear();
        notifyDataSetChanged();
    }

    public void add(SavedAddress address) {
        addresses.add(address);
        // The new row sits at the last index; for example, the third address added is inserted at
        // position 2.
        notifyItemInserted(addresses.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SavedAddress address = addresses.get(position);
        holder.name.setText(address.getFirstName() + " " + address.getLastName());
        holder.lines.setText(address.getAddressLine1() + "\n" + address.getAddressLine3());
        holder.phone.setText(address.getPhone());
        // The address id is checked for null first, so a row without an id is never marked, even
        // when selectedId is null too.
        holder.selected.setVisibility(address.getId() != null && address.getId().equals(selectedId) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> listener.onAddressClick(address));
        // Returning true consumes the long press, so no click follows it.
        holder.itemView.setOnLongClickListener(v -> {
            listener.onAddressLongClick(address);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView lines;
        final TextView phone;
        final View selected;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.address_name);
            lines = itemView.findViewById(R.id.address_lines);
            phone = itemView.findViewById(R.id.address_phone);
            selected = itemView.findViewById(R.id.address_selected);
        }
    }
}
