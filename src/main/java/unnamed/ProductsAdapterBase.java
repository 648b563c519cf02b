/*
 * Holds the two view-type ids that ProductsAdapter returns from getItemViewType and checks in
 * onCreateViewHolder to pick a card or the loading row.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A product grid's adapter: view type {@link #TYPE_PRODUCT} takes one column, {@link #TYPE_LOADING}
 * (the loading row) the whole width.
 */
public abstract class ProductsAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_LOADING = 2;
}
