/*
 * An abstract scroll listener for the NestedScrollView that wraps the product grid. On each scroll
 * change it checks whether the view can still scroll down. When it cannot and the footer flag is
 * off, it adds the adapter's loading row and calls the subclass's onReachedBottom to fetch more.
 * Setting the footer flag stops any further loading.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

/**
 * Watches the scroll view that holds the product grid: at its bottom it shows the adapter's
 * loading row and asks for more, until the footer (the list's end) is shown.
 */
public abstract class RecyclerScrollHelper implements ViewTreeObserver.OnScrollChangedListener {
    private final ProductsAdapter adapter;
    private final NestedScrollView scrollView;
    private boolean footerVisible;

    public RecyclerScrollHelper(ProductsAdapter adapter, NestedScrollView scrollView) {
        this.adapter = adapter;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        // canScrollVertically(1) is false at the bottom, or when the content is shorter than the
        // view. Every scroll change there repeats both calls, but startLoading inserts the row
        // only once.
        if (!footerVisible && !scrollView.canScrollVertically(1)) {
            adapter.startLoading();
            onReachedBottom();
        }
    }

    /** True once the last page is in: no more loading at the bottom. */
    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
    }

    public void scrollTo(int y) {
        // The horizontal offset is always 0; only the vertical position y is set.
        scrollView.scrollTo(0, y);
    }

    public abstract void onReachedBottom();
}
