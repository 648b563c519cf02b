/*
 * Scroll listener for the products grid that asks its ProductsFragment for the next page when
 * RecyclerScrollHelper reports the bottom.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollLoadListener extends RecyclerScrollHelper {

    private final ProductsFragment productsFragment;
    public ScrollLoadListener(ProductsFragment productsFragment, ProductsAdapter productsAdapter, NestedScrollView nestedScrollView) {
        super(productsAdapter, nestedScrollView);
        this.productsFragment = productsFragment;
        Intrinsics.checkNotNull(nestedScrollView);
    }


    /**
     * Repeated or late calls are dropped by loadPage's guards.
     */
    @Override
    public void onReachedBottom() {
        ProductsFragment.requestNextPage(this.productsFragment);
    }


}
