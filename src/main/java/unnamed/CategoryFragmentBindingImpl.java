/*
 * Concrete binding for the product list. It finds each view by id in the inflated root and
 * otherwise does nothing, since it has no variables or observed fields to update.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * The product list's views by id; the fragment drives them itself (no variables).
 */
public class CategoryFragmentBindingImpl extends CategoryFragmentBinding {

  public CategoryFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Each id must exist in the layout, because findViewById returns null for a missing one and
    // the @NonNull fields would then hold null.
    super(bindingComponent, root, 0, root.findViewById(R.id.recycler_view), root.findViewById(R.id.progress_bar),
        root.findViewById(R.id.empty_view), root.findViewById(R.id.scroll_view), root.findViewById(R.id.header_container),
        root.findViewById(R.id.header_image), root.findViewById(R.id.header_description));
    // Tags the root view with this binding, so data binding can find the binding again from the
    // view.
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
