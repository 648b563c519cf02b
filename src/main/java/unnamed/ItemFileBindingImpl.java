/*
 * Concrete file row binding. The constructor finds the picker row, the preview image and the
 * label. Each bind sets only the label from the view model and leaves the picker row and preview
 * untouched.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the views of item_custom_field_file and shows the row's field in them. */
public class ItemFileBindingImpl extends ItemFileBinding {
  private final TextView label;

  public ItemFileBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.file_view), root.findViewById(R.id.image_view));
    label = root.findViewById(R.id.label);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable FieldViewModel viewModel) {
    mViewModel = viewModel;
    invalidateAll();
  }

  @Override
  protected void bind() {
    // A null model clears the label rather than keeping the previous row's text.
    label.setText(mViewModel != null ? mViewModel.getLabel() : null);
  }
}
