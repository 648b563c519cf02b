/*
 * Backs the product grid with an in-memory list of Product objects and an optional loading row at
 * the end. Callers add pages with addProducts, show or hide the row with startLoading and
 * stopLoading, and refresh single cards with updateProduct. Each change sends the matching
 * RecyclerView notification, so only the affected rows are redrawn. Each product row binds a new
 * ProductViewModel whose selection callback comes back to this adapter, which asks the fragment to
 * open the product by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product grid: one card per product (ProductViewModel), then the loading row while the next
 * page loads. A tapped card opens the product.
 */
public class ProductsAdapter extends ProductsAdapterBase implements ProductViewModel.Listener {
    private final ProductsFragment fragment;
    private final BaseActivity activity;
    /**
     * The products in display order. The loading row is not in this list and always sits at index
     * items.size().
     */
    private final List<Product> items = new ArrayList<>();
    private boolean loading;

    public ProductsAdapter(ProductsFragment fragment, BaseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    /**
     * Empties the list but leaves the loading flag as it is, so a loading row that is shown stays
     * as the only item.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void startLoading() {
        // The guard makes repeated calls insert the row only once; with 20 products the row
        // appears at position 20.
        if (!loading) {
            loading = true;
            notifyItemInserted(items.size());
        }
    }

    public void stopLoading() {
        // The row always follows the last product, so items.size() is its index even when products
        // were added while it was shown.
        if (loading) {
            loading = false;
            notifyItemRemoved(items.size());
        }
    }

    /**
     * position indexes the product list. Inserting at items.size() while loading puts the new
     * cards before the loading row: 10 products added at 20 fill positions 20 to 29, and the row
     * moves to 30.
     */
    public void addProducts(List<? extends Product> products, int position) {
        items.addAll(position, products);
        notifyItemRangeInserted(position, products.size());
    }

    public List<Product> getItems() {
        return items;
    }

    /** The card of the product with this id shows it anew (e.g. its wishlist state). */
    public void updateProduct(Product product) {
        // Every card with a matching id is replaced, not just the first one; a null product or a
        // null id changes nothing.
        for (int i = 0; product != null && i < items.size(); i++) {
            if (product.getId() != null && product.getId().equals(items.get(i).getId())) {
                items.set(i, product);
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position from items.size() on is the loading row; getItemCount allows at most one
        // such position.
        return position < items.size() ? TYPE_PRODUCT : TYPE_LOADING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_LOADING) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclasses.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_loading, parent, false)) { };
        }
        // Inflating through DataBindingUtil ties the binding to the root view, and getBinding
        // reads it back in onBindViewHolder.
        ItemProductBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_product, parent, false);
        return new RecyclerView.ViewHolder(binding.getRoot()) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (position < items.size()) {
            ItemProductBinding binding = DataBindingUtil.getBinding(holder.itemView);
            // Each bind builds a new view model with this adapter as its listener, so a tap on the
            // card reaches onProductSelected.
            binding.setProduct(new ProductViewModel(activity, this, items.get(position), true, true));
            binding.executePendingBindings();
        }
    }

    @Override
    public void onProductSelected(Product product) {
        if (product != null) {
            fragment.openProduct(product.getId());
        }
    }
}
