/*
 * Declares the store details binding's view model; a subclass implements setViewModel to observe
 * the view model's store and show it.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a store's details (store_details, included in activity_store): its name and address.
 */
public abstract class StoreDetailsBinding extends ViewDataBinding {
  /**
   * Written by setViewModel; null until then.
   */
  @Bindable public StoreViewModel viewModel;

  public StoreDetailsBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setViewModel(@Nullable StoreViewModel viewModel);
}
