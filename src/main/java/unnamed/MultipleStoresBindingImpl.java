/*
 * Does its own bind bookkeeping with a dirty flag: invalidateAll and any change of the observed
 * loading flag mark it dirty. executeBindings clears the flag and shows the progress view only
 * while the model is loading.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Shows the store locator's progress while stores load. */
public class MultipleStoresBindingImpl extends MultipleStoresBinding {
  private final View progress;
  private boolean dirty;

  public MultipleStoresBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 1, root.findViewById(R.id.toolbar));
    progress = root.findViewById(R.id.progress);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable MultipleStoresViewModel viewModel) {
    this.viewModel = viewModel;
    // Slot 0 watches the loading flag, so a change reaches onFieldChange and the progress view
    // updates without another setViewModel call.
    updateRegistration(0, viewModel != null ? viewModel.isLoading() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    progress.setVisibility(viewModel != null && viewModel.isLoading().get() ? View.VISIBLE : View.GONE);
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
    // Returns false for every id, so the model can be set only through setViewModel.
    return false;
  }
}
