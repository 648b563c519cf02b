/*
 * Data-binding base for the order detail screen: it holds the views the layout names and the view
 * model that the subclass binds into them.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the order detail (activity_order_details): the lines list, the loading, content and
 * bottom-bar views, and the order's view model.
 */
public abstract class OrderDetailBinding extends ViewDataBinding {
  @NonNull public final RecyclerView itemsList;
  @NonNull public final View loadingView;
  @NonNull public final View contentView;
  @NonNull public final View bottomBar;
  /**
   * Public and settable, but only setViewModel schedules a rebind; writing this field alone leaves
   * the views stale until the next rebind.
   */
  @Bindable public OrderDetailViewModel viewModel;

  public OrderDetailBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView itemsList,
      View loadingView, View contentView, View bottomBar) {
    super(bindingComponent, root, localFieldCount);
    this.itemsList = itemsList;
    this.loadingView = loadingView;
    this.contentView = contentView;
    this.bottomBar = bottomBar;
  }

  /**
   * Implementations store the model and invalidate the binding so that executeBindings runs again.
   */
  public abstract void setViewModel(@Nullable OrderDetailViewModel viewModel);
}
