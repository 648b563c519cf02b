/*
 * Shows the return request's loading spinner and order reference from two observables of the view
 * model. setViewModel registers them and invalidates, and a change in either marks the binding
 * dirty. executeBindings then rewrites both views, treating a missing model as not loading and as
 * having no number.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the return request (activity_order_return): the spinner while the order loads and the
 * order's number above its products.
 */
public class ActivityOrderReturnBindingImpl extends ActivityOrderReturnBinding {
  private boolean dirty;

  public ActivityOrderReturnBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 2 passed up is the slot count, matching registration ids 0 and 1 in setViewModel.
    super(bindingComponent, root, 2, root.findViewById(R.id.code_input), root.findViewById(R.id.status_text),
        root.findViewById(R.id.items_list), root.findViewById(R.id.progress_bar), root.findViewById(R.id.scroll_container),
        root.findViewById(R.id.toolbar));
    // No invalidateAll here, so nothing is bound until setViewModel runs.
    setRootTag(root);
  }

  @Override
  public void setViewModel(@Nullable OrderReturnViewModel viewModel) {
    this.viewModel = viewModel;
    updateRegistration(0, viewModel != null ? viewModel.getLoading() : null);
    updateRegistration(1, viewModel != null ? viewModel.getOrderNumber() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    progressBar.setVisibility(viewModel != null && viewModel.getLoading().get() ? View.VISIBLE : View.GONE);
    String number = viewModel != null ? viewModel.getOrderNumber().get() : null;
    // For number 1042 the text is the order_ref string, a space, then 1042; with no number the
    // text is cleared.
    statusText.setText(number != null ? getRoot().getContext().getString(R.string.order_ref) + " " + number : null);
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
