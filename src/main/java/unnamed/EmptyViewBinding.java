/*
 * Base binding type for the empty-state panel. It holds the bound EmptyStateModel in mViewModel
 * and leaves setViewModel to EmptyViewBindingImpl, which registers the model's observables.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the empty-state panel (empty_view) that lists include: its empty-state model.
 */
public abstract class EmptyViewBinding extends ViewDataBinding {
  @Bindable protected EmptyStateModel mViewModel;

  public EmptyViewBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  public abstract void setViewModel(@Nullable EmptyStateModel viewModel);
}
