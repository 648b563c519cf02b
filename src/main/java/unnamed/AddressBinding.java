/*
 * Exposes the address screen's binding: the included form's own binding, which AddressBindingImpl
 * builds, and a view model slot.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the address screen (activity_indirizzo): the included form and the form's view model.
 */
public abstract class AddressBinding extends ViewDataBinding {
  @NonNull public final AddressFormBinding form;
  /**
   * Filled by setViewModel; AddressBindingImpl keeps it here only and does not hand it on to form.
   */
  @Bindable public AddressFormViewModel viewModel;

  public AddressBinding(Object bindingComponent, View root, int localFieldCount, AddressFormBinding form) {
    super(bindingComponent, root, localFieldCount);
    this.form = form;
  }

  public abstract void setViewModel(@Nullable AddressFormViewModel viewModel);
}
