/*
 * Abstract binding for an order history row. It exposes no views and keeps a public presenter,
 * from which the concrete binding reads the row's texts and marker colour.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of an order history row (item_order) to its presenter.
 */
public abstract class ItemOrderBinding extends ViewDataBinding {
  @Bindable public OrderItemPresenter presenter;

  public ItemOrderBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setPresenter(@Nullable OrderItemPresenter presenter);
}
