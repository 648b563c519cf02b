/*
 * Abstract binding for a cart product line. It publishes the quantity field and keeps the row's
 * controller. The concrete binding reads the line's item, quantity and editability from the
 * controller and sends button taps back to it.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a product line of the cart (item_cart): its quantity field and its row controller.
 */
public abstract class ItemCartBinding extends ViewDataBinding {
  @NonNull public final EditText quantityInput;
  /**
   * Set through setController, which also registers the controller's quantity for change tracking.
   */
  @Bindable protected CartItemController mController;

  public ItemCartBinding(Object bindingComponent, View root, int localFieldCount, EditText quantityInput) {
    super(bindingComponent, root, localFieldCount);
    this.quantityInput = quantityInput;
  }

  @Nullable
  public CartItemController getController() {
    return mController;
  }

  public abstract void setController(@Nullable CartItemController controller);
}
