/*
 * Concrete date row binding. The constructor finds the date box, and each bind puts the view
 * model's label into the box as its hint, so the label shows only while the box is empty.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the views of item_custom_field_date and shows the row's field in them. */
public class ItemDateBindingImpl extends ItemDateBinding {
  public ItemDateBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.date_input));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable TextFieldViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  protected void bind() {
    // The date text itself is never set here; a null model clears only the hint.
    dateInput.setHint(mViewModel != null ? mViewModel.getLabel() : null);
  }
}
