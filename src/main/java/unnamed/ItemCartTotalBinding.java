/*
 * Abstract binding for the cart summary row. It exposes no views and only keeps the controller,
 * from which the concrete binding reads the product count text and the total.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the cart's summary row (item_cart_total) and its controller.
 */
public abstract class ItemCartTotalBinding extends ViewDataBinding {
  @Bindable protected CartTotalController mController;

  public ItemCartTotalBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setController(@Nullable CartTotalController controller);
}
