/*
 * A binding with nothing to observe: it only finds the two texts and tags the root, and every
 * rebind hook does nothing.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the info window's texts; the screen fills them. */
public class StoreMapLayoutBindingImpl extends StoreMapLayoutBinding {

  public StoreMapLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Zero local fields, so no Observable is ever registered.
    super(bindingComponent, root, 0, root.findViewById(R.id.store_name), root.findViewById(R.id.store_address));
    setRootTag(root);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Never pending, so executing pending bindings has no effect.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
