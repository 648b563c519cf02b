/*
 * Per-row controller for the cart list: it keeps a copy of the line's quantity in an
 * ObservableDouble for the views. Each control becomes one call on the CartItemListener. Clicks
 * send a change of +1 or -1 rather than a new quantity. This class never changes its own quantity
 * copy, so the shown value changes only when the cart builds new rows.
 */
package unnamed;

import androidx.databinding.ObservableDouble;

import com.cynenix.mrshop.base.view.BaseActivity;

/**
 * One row of the cart: a product line (its quantity and the +/- and delete controls) or a coupon
 * (its remove control). The row's actions go to the listener.
 */
public class CartItemController {
    private final CartItem2 item;
    private final CartCoupon coupon;
    private final CartItemListener listener;
    private final ObservableDouble quantity;

    public CartItemController(BaseActivity context, CartItem2 item, CartCoupon coupon, CartItemListener listener) {
        this.item = item;
        this.coupon = coupon;
        this.listener = listener;
        // A coupon row has no item, so its quantity is 0.
        this.quantity = new ObservableDouble(item != null ? item.getQuantity() : 0);
    }

    public CartItem2 getItem() {
        return item;
    }

    public CartCoupon getCoupon() {
        return coupon;
    }

    public ObservableDouble getQuantity() {
        return quantity;
    }

    /** The quantity as the field shows it: whole numbers without decimals. */
    public String getQuantityText() {
        double value = quantity.get();
        // For example, 3.0 shows as "3" and 2.5 as "2.5".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Lines of gifts and other read-only lines keep their quantity. */
    public boolean isQuantityEditable() {
        return item != null && item.isQuantityEditable() && !Boolean.TRUE.equals(item.getReadOnly());
    }

    public void onProductClick() {
        listener.onProductSelected(item);
    }

    public void onDeleteClick() {
        listener.onDeleteRequested(item);
    }

    /** One more; the cart adds the change to the line. */
    public void onIncreaseClick() {
        listener.onQuantityChanged(item, 1);
    }

    /** One less, down to one: removing the line is the delete control's. */
    public void onDecreaseClick() {
        // The check reads the local copy, so at quantity 1 the decrease click does nothing.
        if (quantity.get() > 1) {
            listener.onQuantityChanged(item, -1);
        }
    }

    public void onRemoveCouponClick() {
        // Passes the coupon's code, not the coupon, to the listener.
        listener.confirmCouponRemoval(coupon.getCode());
    }

    /** What a cart row asks of the cart. */
    public interface CartItemListener {
        void onCouponResult(Result2<Cart> result);

        void confirmCouponRemoval(String couponCode);

        void onProductSelected(CartItem2 item);

        void onDeleteRequested(CartItem2 item);

        void onQuantityChanged(CartItem2 item, double quantity);
    }
}
