/*
 * A data-binding class for a layout with no bound variables or observed fields. Its methods report
 * nothing pending and accept no variable.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the lists' loading footer (progressdialog_footer): a spinner with nothing to bind.
 */
public class ProgressdialogFooterBindingImpl extends ViewDataBinding {

  public ProgressdialogFooterBindingImpl(DataBindingComponent bindingComponent, View root) {
    // It tracks 0 observed fields, and setRootTag lets DataBindingUtil.getBinding(root) find this
    // binding.
    super(bindingComponent, root, 0);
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
    // Returning false tells the caller that the variable id was not taken, whatever the id.
    return false;
  }
}
