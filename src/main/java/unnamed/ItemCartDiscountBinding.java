/*
 * Abstract binding for a coupon row. It holds no public views, only the row controller, which
 * supplies the coupon and receives the remove tap.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a coupon row of the cart (item_cart_discount) and its row controller.
 */
public abstract class ItemCartDiscountBinding extends ViewDataBinding {
  @Bindable protected CartItemController mController;

  public ItemCartDiscountBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setController(@Nullable CartItemController controller);
}
