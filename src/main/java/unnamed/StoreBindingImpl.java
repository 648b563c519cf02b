/*
 * Binds the store screen's loading and error flags. setViewModel observes both, and any change
 * marks the binding dirty and asks for a rebind. executeBindings shows the progress view while
 * loading and swaps the store layout for the error layout on error. The included store details get
 * their own binding, built here on the store_details view.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Shows the store screen's progress while loading, and its error layout once loading failed. */
public class StoreBindingImpl extends StoreBinding {
  private final View progress;
  private boolean dirty;

  public StoreBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two local fields: 0 for the loading flag and 1 for the error flag.
    super(bindingComponent, root, 2, root.findViewById(R.id.toolbar), root.findViewById(R.id.main_layout),
        root.findViewById(R.id.error_layout), root.findViewById(R.id.store_layout),
        new StoreDetailsBindingImpl(bindingComponent, root.findViewById(R.id.store_details)));
    progress = root.findViewById(R.id.progress);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable StoreViewModel viewModel) {
    this.viewModel = viewModel;
    updateRegistration(0, viewModel != null ? viewModel.isLoading() : null);
    updateRegistration(1, viewModel != null ? viewModel.isError() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // Hidden whenever there is no view model or it is not loading.
    progress.setVisibility(viewModel != null && viewModel.isLoading().get() ? View.VISIBLE : View.GONE);
    // Only the error case touches the layouts. When the flag is false nothing is changed, so once
    // shown, the error layout stays until something else resets the visibilities.
    if (viewModel != null && viewModel.isError().get()) {
      errorLayout.setVisibility(View.VISIBLE);
      storeLayout.setVisibility(View.GONE);
    }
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
