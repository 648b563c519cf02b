/*
 * A concrete binding for the profile screen. It looks up the menu list by id when it is built and
 * binds nothing else, so every data-binding hook is empty or answers false.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the profile menu: its list; the view model is only kept (the rows carry the actions).
 */
public class ProfileBindingImpl extends ProfileBinding {

  public ProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
    // If root has no menu_list view, menuList is null. setRootTag lets
    // DataBindingUtil.getBinding(root) return this binding.
    super(bindingComponent, root, 0, root.findViewById(R.id.menu_list));
    setRootTag(root);
  }

  @Override
  public void setViewModel(@Nullable ProfileViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, so setting viewModel by variable id is refused; call
    // setViewModel instead.
    return false;
  }
}
