/*
 * The abstract data-binding base for the return details screen. It exposes the items RecyclerView
 * and the bindable view model field; ReturnDetailsBindingImpl supplies the concrete setViewModel.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the return details screen (activity_order_return_details): its list and its view model.
 */
public abstract class ReturnDetailsBinding extends ViewDataBinding {
  @NonNull public final RecyclerView itemsList;
  /**
   * Public, and set only through setViewModel in the subclass.
   */
  @Bindable public ReturnDetailsViewModel viewModel;

  /**
   * localFieldCount is the number of observable fields the subclass watches.
   */
  public ReturnDetailsBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView itemsList) {
    super(bindingComponent, root, localFieldCount);
    this.itemsList = itemsList;
  }

  public abstract void setViewModel(@Nullable ReturnDetailsViewModel viewModel);
}
