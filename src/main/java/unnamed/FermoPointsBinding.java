/*
 * Abstract data binding for the pickup-point screen. It holds the coordinator and the list found
 * by id, plus the bindable view model. FermoPointsBindingImpl supplies setViewModel and the
 * rebinding of the progress and empty state.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the pickup-point screen (activity_fermo_points): the list of points, the layout that
 * shows its messages, and the pickup view model.
 */
public abstract class FermoPointsBinding extends ViewDataBinding {
  @NonNull public final CoordinatorLayout coordinator;
  @NonNull public final RecyclerView recycler;
  /**
   * Public and written by setViewModel; null means no model, which the binding shows as hidden
   * progress and a hidden message.
   */
  @Bindable public DeliveryPickupViewModel viewModel;

  public FermoPointsBinding(Object bindingComponent, View root, int localFieldCount, CoordinatorLayout coordinator, RecyclerView recycler) {
    super(bindingComponent, root, localFieldCount);
    this.coordinator = coordinator;
    this.recycler = recycler;
  }

  public abstract void setViewModel(@Nullable DeliveryPickupViewModel viewModel);
}
