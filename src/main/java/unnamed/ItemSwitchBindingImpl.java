/*
 * Binds a yes/no custom field whose root view is the switch: each bind pass writes text, checked
 * state and enabled state from the model, and user toggles go back to the model.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the views of item_custom_field_switch and shows the row's field in them. */
public class ItemSwitchBindingImpl extends ItemSwitchBinding {
  public ItemSwitchBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable SwitchFieldViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  protected void bind() {
    CompoundButton button = (CompoundButton) getRoot();
    // The listener is removed first because setChecked below would otherwise fire it and send the
    // bound value back to the model as if the user had changed it.
    button.setOnCheckedChangeListener(null);
    button.setText(mViewModel != null ? mViewModel.getLabel() : null);
    button.setChecked(mViewModel != null && mViewModel.getChecked());
    button.setEnabled(mViewModel != null && mViewModel.getCustomFieldInfo().isEditable());
    button.setOnCheckedChangeListener((b, isChecked) -> { if (mViewModel != null) mViewModel.onCheckedChanged(isChecked); });
  }
}
