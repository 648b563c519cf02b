/*
 * Pages a RecyclerView list. On every scroll, onScrolled checks whether the last row is visible
 * and no page is pending. If so, it marks a page as pending, posts the adapter's footer and calls
 * the subclass's onLoadMore.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page (onLoadMore) when the list's last row comes into view, showing the
 * adapter's loading footer meanwhile. While loading, no other page is asked for until the list has
 * grown; setLoading(true) also stops asking until it grows, which after the last page is never.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final OrderAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private boolean loading;
    /**
     * The item count when loading last changed; a pending page counts as arrived once itemCount
     * passes it.
     */
    private int loadingFrom;

    public EndlessScrollListener(OrderAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    public void setLoading(boolean loading) {
        this.loading = loading;
        loadingFrom = itemCount();
    }

    /** The rows that are items (the footer left out). */
    private int itemCount() {
        // A null entry among the items is the footer, so 20 items plus the footer count as 20, not
        // 21.
        return adapter.getItems().size() - (adapter.getItems().contains(null) ? 1 : 0);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // This is cleared before the check below, so the scroll that reveals a new page can
        // already ask for the next one.
        if (loading && itemCount() > loadingFrom) {
            loading = false;
        }
        int count = adapter.getItemCount();
        if (!loading && count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            setLoading(true);
            // Posted so the adapter is not changed while RecyclerView is still inside its scroll
            // callback.
            recyclerView.post(adapter::showFooter);
            onLoadMore();
        }
    }
}
