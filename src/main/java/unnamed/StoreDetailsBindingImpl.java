/*
 * Shows the view model's store in two texts. setViewModel observes the store field, so setStore on
 * the view model marks the binding dirty and schedules a rebind. executeBindings then copies the
 * name and address in.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Shows the view model's store: name and address. */
public class StoreDetailsBindingImpl extends StoreDetailsBinding {
  private final TextView name;
  private final TextView address;
  private boolean dirty;

  public StoreDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // One local field: 0 watches the store.
    super(bindingComponent, root, 1);
    name = root.findViewById(R.id.store_name);
    address = root.findViewById(R.id.store_address);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable StoreViewModel viewModel) {
    this.viewModel = viewModel;
    updateRegistration(0, viewModel != null ? viewModel.getStore() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    Store store = viewModel != null ? viewModel.getStore().get() : null;
    // With no view model or no store yet, both texts are cleared rather than left stale.
    name.setText(store != null ? store.getName() : null);
    address.setText(store != null ? store.getAddress() : null);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    dirty = true;
    return true;
  }

  @Override
  public void invalidateAll() {
    dirty = true;
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return dirty;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
