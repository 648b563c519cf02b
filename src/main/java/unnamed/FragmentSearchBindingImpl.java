/*
 * Registers the view model's showProgress and emptyList observables under local ids 0 and 1. A
 * change in either marks the binding dirty and schedules a rebind. executeBindings then sets both
 * views' visibility from the current values, using GONE so that hidden views take no space.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Shows the progress while the view model loads and the empty text when it found nothing.
 */
public class FragmentSearchBindingImpl extends FragmentSearchBinding {
  private final View progressBar;
  private final View emptyView;
  private boolean dirty;

  public FragmentSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two local fields, one for each observable registered in setViewModel.
    super(bindingComponent, root, 2, root.findViewById(R.id.recycler_view));
    progressBar = root.findViewById(R.id.progress_bar);
    emptyView = root.findViewById(R.id.empty_view);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable SearchViewModel viewModel) {
    this.viewModel = viewModel;
    // Registering a new model or null releases the previous model's observable.
    updateRegistration(0, viewModel != null ? viewModel.getShowProgress() : null);
    updateRegistration(1, viewModel != null ? viewModel.getEmptyList() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    progressBar.setVisibility(viewModel != null && viewModel.getShowProgress().get() ? View.VISIBLE : View.GONE);
    emptyView.setVisibility(viewModel != null && viewModel.getEmptyList().get() ? View.VISIBLE : View.GONE);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Any change in either field rebinds both views; returning true makes ViewDataBinding schedule
    // that.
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
