/*
 * Base list adapter that keeps its own copy of the rows and answers the count and lookups from it;
 * subclasses supply the view holders and binding.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a plain list of items, replaced as a whole by setItems (the subclass
 * inflates its own rows, so the layout argument is not kept).
 */
public abstract class ItemListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> items = new ArrayList<>();

    public void setItems(List<T> list, int layout) {
        // The list is copied, so later changes to the caller's list show only after another
        // setItems. A null list empties the adapter.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Out-of-range positions such as -1, or one equal to the item count, return null instead
        // of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
