/*
 * Declares no view fields because the root view itself is the switch. The model sits in a
 * protected bindable field that subclasses read when binding, and setViewModel is left to the
 * subclass so it can trigger a rebind.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Binding of item_custom_field_switch (a yes/no custom field; the row is the switch) and the
 * row's view model.
 */
public abstract class ItemSwitchBinding extends SimpleDataBinding {
  @Bindable protected SwitchFieldViewModel mViewModel;

  protected ItemSwitchBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @Nullable
  public SwitchFieldViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable SwitchFieldViewModel viewModel);
}
