/*
 * Abstract data-binding class for the showcase layout. The constructor passes the binding
 * component, root view and count of observed fields to ViewDataBinding, and setViewModel is left
 * to subclasses.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the showcase screen (activity_customer_demo): the scan status and the demo shop's address.
 */
public abstract class ShowcaseBinding extends ViewDataBinding {
  @Bindable public ShowcaseViewModel viewModel;

  public ShowcaseBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setViewModel(@Nullable ShowcaseViewModel viewModel);
}
