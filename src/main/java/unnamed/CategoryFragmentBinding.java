/*
 * Data-binding class for the product-list layout, giving typed access to its grid, its scroll
 * view, the category header, and the progress and empty views. The fields are final and are filled
 * once by this constructor, which a concrete binding calls after finding the views. It declares no
 * layout variables.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the product list (fragment_category): the grid inside its scroll view, the category
 * header, progress and empty views.
 */
public abstract class CategoryFragmentBinding extends ViewDataBinding {
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final View progressBar;
  @NonNull public final View emptyView;
  @NonNull public final NestedScrollView scrollView;
  @NonNull public final View headerContainer;
  @NonNull public final ImageView headerImage;
  @NonNull public final TextView headerDescription;

  /**
   * localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields by it;
   * the other arguments become the public view fields in the same order.
   */
  public CategoryFragmentBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView,
      View progressBar, View emptyView, NestedScrollView scrollView, View headerContainer, ImageView headerImage,
      TextView headerDescription) {
    super(bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.emptyView = emptyView;
    this.scrollView = scrollView;
    this.headerContainer = headerContainer;
    this.headerImage = headerImage;
    this.headerDescription = headerDescription;
  }
}
