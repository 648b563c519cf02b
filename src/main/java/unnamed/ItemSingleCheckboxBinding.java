/*
 * Holds the two views of one checkbox option as public final fields set once in the constructor;
 * the concrete binding looks them up and passes them in, and callers read them directly.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

/** Binding of item_single_checkbox: one option of a checkbox custom field, its box and its label. */
public abstract class ItemSingleCheckboxBinding extends SimpleDataBinding {
  @NonNull public final TextView label;
  @NonNull public final CompoundButton checkBox;

  protected ItemSingleCheckboxBinding(Object bindingComponent, View root, int localFieldCount, TextView label,
                                      CompoundButton checkBox) {
    super(bindingComponent, root, localFieldCount);
    this.label = label;
    this.checkBox = checkBox;
  }
}
