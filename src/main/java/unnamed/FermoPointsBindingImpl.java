/*
 * Watches two observables of the view model, loading and emptyState, and turns each into a view's
 * visibility. setViewModel registers them under local ids 0 and 1. A change in either marks the
 * binding dirty and asks for a rebind. executeBindings then reads both values afresh, using GONE
 * so that hidden views take no space.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the pickup-point screen: the progress while points load or save, and the message when
 * none is near.
 */
public class FermoPointsBindingImpl extends FermoPointsBinding {
  private final View progress;
  private final View emptyState;
  private boolean dirty;

  public FermoPointsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two local fields, matching the two registrations in setViewModel.
    super(bindingComponent, root, 2, root.findViewById(R.id.coordinator), root.findViewById(R.id.recycler));
    progress = root.findViewById(R.id.progress);
    emptyState = root.findViewById(R.id.empty_state);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable DeliveryPickupViewModel viewModel) {
    this.viewModel = viewModel;
    // Registering null or a new model drops the earlier registration, so an old model stops
    // triggering rebinds.
    updateRegistration(0, viewModel != null ? viewModel.getLoading() : null);
    updateRegistration(1, viewModel != null ? viewModel.getEmptyState() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    progress.setVisibility(viewModel != null && viewModel.getLoading().get() ? View.VISIBLE : View.GONE);
    emptyState.setVisibility(viewModel != null && viewModel.getEmptyState().get() ? View.VISIBLE : View.GONE);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true makes ViewDataBinding schedule a rebind; a change in either field re-runs
    // both visibility updates.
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
