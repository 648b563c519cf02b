/*
 * The abstract data-binding base for the return history screen. It exposes the returns
 * RecyclerView and the bindable view model field; ReturnHistoryBindingImpl gives setViewModel its
 * body.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the return history screen (activity_order_return_history): its list and its view model.
 */
public abstract class ReturnHistoryBinding extends ViewDataBinding {
  /**
   * Non-null per its annotation; the subclass takes it from the layout by id.
   */
  @NonNull public final RecyclerView returnsList;
  @Bindable public ReturnHistoryViewModel viewModel;

  /**
   * localFieldCount tells the base how many observable fields the subclass will register.
   */
  public ReturnHistoryBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView returnsList) {
    super(bindingComponent, root, localFieldCount);
    this.returnsList = returnsList;
  }

  public abstract void setViewModel(@Nullable ReturnHistoryViewModel viewModel);
}
