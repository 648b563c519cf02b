/*
 * Builds the address screen binding by constructing AddressFormBindingImpl on the included form
 * view, and leaves its own hooks empty; all updates come from that nested binding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the address screen: the included form gets its own binding; the view model is kept.
 */
public class AddressBindingImpl extends AddressBinding {

  public AddressBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The nested binding is built from the view with id form while the super arguments are
    // evaluated, so form is set once the constructor returns.
    super(bindingComponent, root, 0, new AddressFormBindingImpl(bindingComponent, root.findViewById(R.id.form)));
    setRootTag(root);
  }

  @Override
  public void setViewModel(@Nullable AddressFormViewModel viewModel) {
    // Only stored: nothing is registered and no rebind is requested.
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
    return false;
  }
}
