/*
 * Turns a CartSummaryFactory into the two texts of the cart's summary row: the product count
 * placed into a string resource, and the total passed through.
 */
package unnamed;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

/**
 * The cart's summary row: the number of products and the total.
 */
public class CartTotalController {
    private final BaseActivity context;
    private final CartSummaryFactory summary;

    public CartTotalController(BaseActivity context, CartSummaryFactory summary) {
        this.context = context;
        this.summary = summary;
    }

    public String getProductsText() {
        // The cast drops any fraction, so a quantity of 3.5 shows as 3.
        return context.getString(R.string.cart_products_count, (long) summary.getQuantity());
    }

    public String getTotal() {
        return summary.getTotal();
    }
}
