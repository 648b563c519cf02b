/*
 * Wires the web page screen's toolbar into its binding and leaves every binding hook empty, so
 * data binding never has anything to refresh.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/** Finds the web page screen's toolbar; nothing is bound. */
public class ActivityWebPaymentBindingImpl extends ActivityWebPaymentBinding {

  public ActivityWebPaymentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Zero local fields means nothing is ever registered, which is why onFieldChange can always
    // return false.
    super(bindingComponent, root, 0, root.findViewById(R.id.toolbar));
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
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }
}
