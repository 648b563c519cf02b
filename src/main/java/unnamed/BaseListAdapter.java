/*
 * Holds the adapter's items and notifies RecyclerView on each change; subclasses bind views by the
 * type that getItemViewType reports. A null entry stands for the footer. showFooter keeps at most
 * one null, and addAll and refresh take it out before new items go in.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a plain list of items. A null item is the loading footer shown while the next
 * page is requested (view type 2; items are type 1).
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 2;

    private final List<T> items = new ArrayList<>();

    public List<T> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    /** Inserts the items at {@code position} (at most the end), the footer dropped first. */
    public void addAll(List<T> newItems, int position) {
        items.remove(null);
        // The footer is removed first, so position counts only real items. A position past the end
        // is clamped: 10 on a list of 4 inserts at index 4.
        items.addAll(Math.min(position, items.size()), newItems);
        notifyDataSetChanged();
    }

    /** Shows the loading footer at the end, once. */
    public void showFooter() {
        if (!items.contains(null)) {
            add(null);
        }
    }

    /** Drops the loading footer and redraws the list. */
    public void refresh() {
        items.remove(null);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
