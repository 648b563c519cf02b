/*
 * Looks up the label and the check box by id and passes them to the parent. It observes nothing
 * and its bind pass is empty, so the views keep whatever callers set on them.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the box and the label of item_single_checkbox (the adapter fills and wires them). */
public class ItemSingleCheckboxBindingImpl extends ItemSingleCheckboxBinding {
  public ItemSingleCheckboxBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.label), root.findViewById(R.id.check_box));
    setRootTag(root);
  }

  @Override
  protected void bind() {
  }
}
