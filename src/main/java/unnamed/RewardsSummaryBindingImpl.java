/*
 * Binds the summary views to RewardsViewModel's two ObservableFields. setViewModel registers both
 * fields for change events and calls invalidateAll. Any change marks the binding dirty and
 * requests a rebind. executeBindings then copies the current points and value into the text views,
 * and shows the content only while a view model is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the rewards summary: the points and their value from the view model; the history button
 * opens the history.
 */
public class RewardsSummaryBindingImpl extends RewardsSummaryBinding {
  private final View content;
  private final TextView points;
  private final TextView value;
  /**
   * True while a rebind is owed; hasPendingBindings reports it and executeBindings clears it.
   */
  private boolean dirty;

  public RewardsSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Two local fields: slot 0 for points and slot 1 for value.
    super(bindingComponent, root, 2, root.findViewById(R.id.progress_bar));
    content = root.findViewById(R.id.rewards_content);
    points = root.findViewById(R.id.rewards_points);
    value = root.findViewById(R.id.rewards_value);
    // The view model is read at click time, so a tap before setViewModel, or after it is set to
    // null, does nothing.
    root.findViewById(R.id.rewards_history_button).setOnClickListener(v -> { if (viewModel != null) viewModel.openHistory(); });
    setRootTag(root);
    // Forces a first bind, which hides the content until a view model arrives.
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable RewardsViewModel viewModel) {
    this.viewModel = viewModel;
    // Registering null drops the old observation, so a replaced view model no longer triggers
    // rebinds.
    updateRegistration(0, viewModel != null ? viewModel.getPoints() : null);
    updateRegistration(1, viewModel != null ? viewModel.getValue() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Cleared first, so a change that arrives during binding marks the binding dirty again.
    dirty = false;
    content.setVisibility(viewModel != null ? View.VISIBLE : View.GONE);
    points.setText(viewModel != null ? viewModel.getPoints().get() : null);
    value.setText(viewModel != null ? viewModel.getValue().get() : null);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Every field change counts, and returning true makes the base request a rebind.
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
    // No variable id is accepted; the view model comes only through setViewModel.
    return false;
  }
}
