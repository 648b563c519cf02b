/*
 * Shows one booking calendar day. The constructor finds the checked text view and sends taps on
 * the whole row to the view model; taps are ignored while no model is set. setViewModel stores the
 * model and schedules a rebind, and executeBindings writes the day text and checked state. Nothing
 * is observed, so a new selection shows only after a rebind requested from outside.
 */
package unnamed;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Shows the day, checked when it lies in the chosen range; a tap goes to the view model.
 */
public class ItemProductBookingBindingImpl extends ItemProductBookingBinding {
  private final CheckedTextView day;
  private boolean dirty;

  public ItemProductBookingBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    day = root.findViewById(R.id.booking_day);
    root.setOnClickListener(v -> { if (viewModel != null) viewModel.onClick(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable ProductBookingViewModel viewModel) {
    this.viewModel = viewModel;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // A null model clears the text and unchecks the day instead of keeping a recycled row's state.
    day.setText(viewModel != null ? viewModel.getDateText() : null);
    day.setChecked(viewModel != null && viewModel.isSelected());
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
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
