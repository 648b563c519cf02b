/*
 * Keeps its own list of categories, which the screen fills through clearItems and addItem, and
 * binds each category to a row showing its name. A tap reports the row's id, name and leaf flag to
 * the CategoryListener; the adapter opens nothing itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The flat catalog list: one row per category; a tap opens its subcategories, or its products when
 * it has none.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    private final BaseActivity activity;
    private final CategoryListener listener;
    private final List<Category> items = new ArrayList<>();

    public CategoryAdapter(BaseActivity activity, CategoryListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(Category category) {
        // Null categories are skipped. Each accepted one goes to the end, and only that position
        // is announced: the third category inserts at index 2.
        if (category != null) {
            items.add(category);
            notifyItemInserted(items.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Category category = items.get(position);
        holder.name.setText(category.getName());
        // The listener is set again on every bind, so a recycled row reports the category it now
        // shows; a null isLast passes false.
        holder.itemView.setOnClickListener(v ->
                listener.onCategorySelected(category.getId(), category.getName(), Boolean.TRUE.equals(category.isLast())));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.category_name);
        }
    }
}
