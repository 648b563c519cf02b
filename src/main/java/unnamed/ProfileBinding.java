/*
 * An abstract data-binding base for the profile screen: it keeps a reference to the menu's
 * RecyclerView and declares the view-model setter that ProfileBindingImpl supplies.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the profile menu (activity_profile): the menu's list and its view model.
 */
public abstract class ProfileBinding extends ViewDataBinding {
  @NonNull public final RecyclerView menuList;
  /**
   * Assigned by setViewModel in ProfileBindingImpl; no binding expression reads it back.
   */
  @Bindable public ProfileViewModel viewModel;

  /**
   * localFieldCount tells ViewDataBinding how many observed fields to track; ProfileBindingImpl
   * passes 0.
   */
  public ProfileBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView menuList) {
    super(bindingComponent, root, localFieldCount);
    this.menuList = menuList;
  }

  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
}
