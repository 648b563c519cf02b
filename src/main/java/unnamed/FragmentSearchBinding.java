/*
 * Abstract data binding for the search screen that holds the list view and a protected
 * SearchViewModel. FragmentSearchBindingImpl implements setViewModel and the visibility updates.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the catalog list (fragment_search): its list and the view model's progress and
 * empty state.
 */
public abstract class FragmentSearchBinding extends ViewDataBinding {
  @NonNull public final RecyclerView recyclerView;
  /**
   * Protected, so only the binding classes read it; null hides both the progress and the empty
   * view.
   */
  @Bindable protected SearchViewModel viewModel;

  public FragmentSearchBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable SearchViewModel viewModel);
}
