/*
 * Flattens a list of ExpandableGroup into RecyclerView rows. buildRows writes each row as a pair:
 * its group (null for a child) and the category it shows. onBindViewHolder reads that pair back to
 * set the indent, choose the arrow and decide what a tap does. Expanding or collapsing flips the
 * group's flag and rebuilds every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.model.ParcelableCategory;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The expandable catalog list: a top category unfolds its children on tap (one without children
 * opens its products); a child opens its products.
 */
public class ExpandableCategoryAdapter extends RecyclerView.Adapter<ExpandableCategoryAdapter.Holder> {
    private final List<ExpandableGroup> groups;
    private final CategoryListener listener;
    /** The visible rows: a group's parent, then its children while it is open. */
    private final List<Object[]> rows = new ArrayList<>();

    public ExpandableCategoryAdapter(List<ExpandableGroup> groups, CategoryListener listener) {
        this.groups = groups;
        this.listener = listener;
        buildRows();
    }

    /**
     * Rebuilt from scratch each time, so rows always match the groups' current flags; two groups
     * with 3 and 0 children, the first open, give 1 + 3 + 1 = 5 rows.
     */
    private void buildRows() {
        rows.clear();
        for (ExpandableGroup group : groups) {
            rows.add(new Object[]{group, group.getParent()});
            if (group.isExpanded()) {
                for (ParcelableCategory child : group.getChildren()) {
                    // The null group slot is what marks this row as a child when it is bound.
                    rows.add(new Object[]{null, child});
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ExpandableGroup group = (ExpandableGroup) rows.get(position)[0];
        ParcelableCategory category = (ParcelableCategory) rows.get(position)[1];
        holder.name.setText(category.getName());
        // Raw pixels, not dp: children sit 64 px in, top categories 16 px.
        holder.itemView.setPadding(group != null ? 16 : 64, 16, 16, 16);
        // Only a top row with at least one child unfolds; a top category with an empty child list,
        // and every child row, fall through to opening products.
        boolean unfolds = group != null && !group.getChildren().isEmpty();
        BindingUtils.setExpandableCategoryIcon(holder.icon, unfolds && group.isExpanded());
        holder.itemView.setOnClickListener(v -> {
            if (unfolds) {
                group.setExpanded(!group.isExpanded());
                // The whole list is redrawn, since opening a group inserts a varying number of
                // rows below it.
                buildRows();
                notifyDataSetChanged();
            } else {
                // Every selection from this list passes true as the third argument.
                listener.onCategorySelected(category.getId(), category.getName(), true);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView icon;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.category_name);
            icon = view.findViewById(R.id.category_icon);
        }
    }
}
