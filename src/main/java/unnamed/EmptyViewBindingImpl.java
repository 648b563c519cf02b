/*
 * Copies an EmptyStateModel onto the empty-state views. setViewModel registers the model's
 * emptyList and showButton observables in slots 0 and 1, so a change in either one marks the
 * binding dirty and schedules executeBindings. The button click goes to the model's action.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the empty-state panel: shown while the list is empty, with the topic's title, message and
 * button (when the topic has one), which answers the model.
 */
public class EmptyViewBindingImpl extends EmptyViewBinding {
  private final TextView title;
  private final TextView message;
  private final TextView button;
  private boolean dirty;

  public EmptyViewBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 2 matches the two observable slots that setViewModel registers.
    super(bindingComponent, root, 2);
    title = root.findViewById(R.id.empty_title);
    message = root.findViewById(R.id.empty_message);
    button = root.findViewById(R.id.empty_button);
    button.setOnClickListener(v -> { if (mViewModel != null) mViewModel.onActionClick(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable EmptyStateModel viewModel) {
    mViewModel = viewModel;
    updateRegistration(0, viewModel != null ? viewModel.getEmptyList() : null);
    updateRegistration(1, viewModel != null ? viewModel.getShowButton() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // The whole panel is hidden when no model is set, which happens before the early return below.
    getRoot().setVisibility(mViewModel != null && mViewModel.getEmptyList().get() ? View.VISIBLE : View.GONE);
    if (mViewModel == null) {
      return;
    }
    // The texts are not observed, so a new title or message only appears on the next rebind,
    // caused by emptyList, showButton or setViewModel.
    title.setText(mViewModel.getEmptyTitle());
    message.setText(mViewModel.getEmptyMessage());
    button.setText(mViewModel.getActionText());
    button.setVisibility(mViewModel.getShowButton().get() ? View.VISIBLE : View.GONE);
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
