/*
 * Unlike the row bindings it extends ViewDataBinding directly, so the concrete class must supply
 * the rebinding bookkeeping. The toolbar is passed in by that class, and the model is a public
 * bindable field that setViewModel must set.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the store locator (activity_multiple_stores): its toolbar and the loading state; the
 * map fragment is found by id.
 */
public abstract class MultipleStoresBinding extends ViewDataBinding {
  @NonNull public final Toolbar toolbar;
  @Bindable public MultipleStoresViewModel viewModel;

  public MultipleStoresBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable MultipleStoresViewModel viewModel);
}
