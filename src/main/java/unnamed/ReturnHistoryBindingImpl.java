/*
 * A concrete binding that looks up returns_list, tags the root and keeps the view model. Every
 * binding hook is empty or returns false, so nothing is ever rebound.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the list; the view model reports to the screen, which fills it, so it is only kept.
 */
public class ReturnHistoryBindingImpl extends ReturnHistoryBinding {

  public ReturnHistoryBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The count of 0 means no observed fields are registered.
    super(bindingComponent, root, 0, root.findViewById(R.id.returns_list));
    // Tags the root so that the binding can be found again from its view.
    setRootTag(root);
  }

  @Override
  public void setViewModel(@Nullable ReturnHistoryViewModel viewModel) {
    this.viewModel = viewModel;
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
    // Always false, because there is never pending work.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No id is known to this binding; the view model is set through setViewModel only.
    return false;
  }
}
