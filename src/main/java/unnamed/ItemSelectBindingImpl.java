/*
 * Binds a select-type custom field row: the constructor hands the spinner to the parent binding
 * and keeps the label itself. Each bind pass then copies the model's label text into that label.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the views of item_custom_field_select and shows the row's field in them. */
public class ItemSelectBindingImpl extends ItemSelectBinding {
  private final TextView label;

  public ItemSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.spinner));
    label = root.findViewById(R.id.label);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable SelectFieldViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  protected void bind() {
    // A null model clears the label; the spinner is not touched in this pass.
    label.setText(mViewModel != null ? mViewModel.getLabel() : null);
  }
}
