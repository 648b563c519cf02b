/*
 * Declares the views a store screen's binding exposes and the view model it shows. A subclass
 * finds the views, passes them to the constructor, and implements setViewModel to observe the view
 * model's fields.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a store's screen (activity_store): the toolbar, the main, store and error layouts and
 * the included store details; the map fragment is found by id.
 */
public abstract class StoreBinding extends ViewDataBinding {
  @NonNull public final Toolbar toolbar;
  @NonNull public final View mainLayout;
  @NonNull public final View errorLayout;
  @NonNull public final View storeLayout;
  @NonNull public final StoreDetailsBinding storeDetails;
  /**
   * Written by setViewModel; null until it is called.
   */
  @Bindable public StoreViewModel viewModel;

  /**
   * The views must be found before this constructor runs, since the fields are final and set here
   * once.
   */
  public StoreBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, View mainLayout, View errorLayout,
                      View storeLayout, StoreDetailsBinding storeDetails) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.mainLayout = mainLayout;
    this.errorLayout = errorLayout;
    this.storeLayout = storeLayout;
    this.storeDetails = storeDetails;
  }

  public abstract void setViewModel(@Nullable StoreViewModel viewModel);
}
