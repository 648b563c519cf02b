/*
 * Shows one filter row. The constructor finds the group name, the checkbox and the slider, and
 * sends checkbox taps to the controller; taps are ignored while no controller is set.
 * setController stores the controller and schedules a rebind, and executeBindings writes the
 * controller's group, name and selection into the views. The range slider is looked up but never
 * written here.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * A filter row: the group's name (on its first filter), the filter's checkbox; a tap goes to the
 * controller.
 */
public class ItemFilterBindingImpl extends ItemFilterBinding {
  private final TextView groupName;
  private final CheckBox check;
  /**
   * Set by invalidateAll and cleared at the start of executeBindings.
   */
  private boolean dirty;

  public ItemFilterBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.range_slider));
    groupName = root.findViewById(R.id.group_name);
    check = root.findViewById(R.id.filter_check);
    check.setOnClickListener(v -> { if (controller != null) controller.onClick(); });
    setRootTag(root);
  }

  @Override
  public void setController(@Nullable FilterSliderController controller) {
    this.controller = controller;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // Without a controller the row keeps its previous texts and check state.
    if (controller == null) {
      return;
    }
    String group = controller.getGroupName();
    groupName.setText(group);
    // An empty or null group name removes the heading, so only rows that carry a group name show
    // it.
    groupName.setVisibility(TextUtils.isEmpty(group) ? View.GONE : View.VISIBLE);
    check.setText(controller.getName());
    // A tap toggles the box itself before the controller hears about it. The next rebind sets the
    // box back to whatever isSelected reports.
    check.setChecked(controller.isSelected());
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
