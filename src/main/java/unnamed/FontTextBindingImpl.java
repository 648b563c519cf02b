/*
 * Data binding for a message row that sets its text view from MessageFieldViewModel.getMessage. It
 * observes no fields, so the text changes only when setViewModel is called again.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Shows a message custom field's text (item_custom_field_message). */
public class FontTextBindingImpl extends FontTextBinding {
  private boolean dirty;

  public FontTextBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Zero local fields: nothing is registered for change notifications.
    super(bindingComponent, root, 0, root.findViewById(R.id.text));
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable MessageFieldViewModel item) {
    mItem = item;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // A null model clears the text.
    text.setText(mItem != null ? mItem.getMessage() : null);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never schedules a rebind, since no field is observed.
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
