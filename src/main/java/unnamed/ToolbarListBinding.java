/*
 * Data binding for a layout whose root LinearLayout holds a toolbar and a languages RecyclerView.
 * mapBindings finds the views once and they are handed to BaseBinding. The only variable is a
 * ToolbarViewModel, which is stored but bound to no view, so executeBindings just clears the dirty
 * flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.theme_based_layouts.StyleableToolbar;
import com.cynenix.softairgames.R;

public class ToolbarListBinding extends BaseBinding {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes =
      null;
  @Nullable private static final SparseIntArray sViewsWithIds;

  static {
    // Maps view ids to slots in the bindings array: slot 0 is the root, 1 the toolbar and 2 the
    // list. That is why mapBindings is asked for 3 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(com.cynenix.softairgames.R.id.languages_list, 2);
  }

  @NonNull private final LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public ToolbarListBinding(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root_) {
    this(
        bindingComponent,
        root_,
        mapBindings(bindingComponent, root_, 3, sIncludes, sViewsWithIds));
  }

  public ToolbarListBinding(
      DataBindingComponent bindingComponent, View root_, Object[] bindings_) {
    super(
        bindingComponent,
        root_,
        0,
        (RecyclerView) bindings_[2],
        (StyleableToolbar) bindings_[1]);
    mboundView0 = ((LinearLayout) bindings_[0]);
    mboundView0.setTag(null);
    setRootTag(root_);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Variable id 4 is the view model; any other id is rejected by returning false.
    if (4 == variableId) {
      setViewModel(((ToolbarViewModel) variable));
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void setViewModel(@Nullable ToolbarViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Marks the binding dirty, so hasPendingBindings reports true until executeBindings resets
      // the flags, and then schedules a rebind.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so no field change ever triggers a rebind.
    return false;
  }
}
