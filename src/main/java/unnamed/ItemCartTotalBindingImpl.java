/*
 * Shows the cart summary. setController stores the controller and marks the row dirty, then the
 * framework runs executeBindings, which copies the controller's product count text and total into
 * the two text views. Nothing is observed, so a changed total appears only after setController or
 * invalidateAll.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the cart's summary row: the number of products and the total.
 */
public class ItemCartTotalBindingImpl extends ItemCartTotalBinding {
  private final TextView productsCount;
  private final TextView summaryTotal;
  /**
   * True from invalidateAll until executeBindings starts.
   */
  private boolean dirty;

  public ItemCartTotalBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    productsCount = root.findViewById(R.id.products_count);
    summaryTotal = root.findViewById(R.id.summary_total);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setController(@Nullable CartTotalController controller) {
    mController = controller;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // A null controller leaves both texts as they were.
    if (mController != null) {
      productsCount.setText(mController.getProductsText());
      summaryTotal.setText(mController.getTotal());
    }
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
