/*
 * Shows one cart product line and forwards taps to its controller. The constructor finds every
 * view once and wires the product, minus, plus and delete taps to the controller; each tap is
 * ignored while no controller is set. setController registers the controller's quantity as
 * observed field 0, so a quantity change goes through onFieldChange and causes a rebind.
 * executeBindings then copies the item's name, options, dates, total and quantity into the views
 * and sets which controls are visible.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Binds a product line: name, options, booked dates, price and quantity; its controls answer the controller
 * (the +/- and the field only on lines whose quantity can change, delete only on lines that are
 * not read-only).
 */
public class ItemCartBindingImpl extends ItemCartBinding {
  private final TextView productName;
  private final TextView productAttributes;
  private final TextView productDates;
  private final TextView productTotal;
  private final View decreaseButton;
  private final View increaseButton;
  private final View deleteButton;
  /**
   * Set by invalidateAll and by any change of the observed quantity; cleared at the start of
   * executeBindings.
   */
  private boolean dirty;

  public ItemCartBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The local field count of 1 matches the single observed value, the quantity registered in
    // setController.
    super(bindingComponent, root, 1, root.findViewById(R.id.quantity_input));
    productName = root.findViewById(R.id.product_name);
    productAttributes = root.findViewById(R.id.product_attributes);
    productDates = root.findViewById(R.id.product_dates);
    productTotal = root.findViewById(R.id.product_total);
    decreaseButton = root.findViewById(R.id.decrease_button);
    increaseButton = root.findViewById(R.id.increase_button);
    deleteButton = root.findViewById(R.id.delete_button);
    root.findViewById(R.id.product_info).setOnClickListener(v -> { if (mController != null) mController.onProductClick(); });
    decreaseButton.setOnClickListener(v -> { if (mController != null) mController.onDecreaseClick(); });
    increaseButton.setOnClickListener(v -> { if (mController != null) mController.onIncreaseClick(); });
    deleteButton.setOnClickListener(v -> { if (mController != null) mController.onDeleteClick(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setController(@Nullable CartItemController controller) {
    mController = controller;
    // A null controller passes null, which drops the earlier line's registration, so that line's
    // quantity changes stop rebinding this row.
    updateRegistration(0, controller != null ? controller.getQuantity() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    CartItem2 item = mController != null ? mController.getItem() : null;
    // Without a controller or an item nothing is written, and the views keep their previous
    // content.
    if (item == null) {
      return;
    }
    productName.setText(item.getProductName());
    productAttributes.setText(item.getAttributesDescription());
    // Dates arrive as seconds since the epoch and are shown day-month-year. Multiplying by 1000
    // gives the milliseconds Date expects; for example, 86400 becomes 86400000, one day after the
    // epoch.
    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    // Lines without a start date hide the dates view entirely.
    productDates.setVisibility(item.getStartDate() != null ? View.VISIBLE : View.GONE);
    // When the end date is missing or equal to the start, a single date is shown. A different end
    // date is appended after " / ", giving "start / end".
    productDates.setText(item.getStartDate() == null ? null : format.format(new Date(item.getStartDate() * 1000))
        + (item.getEndDate() == null || item.getEndDate().equals(item.getStartDate()) ? "" : " / " + format.format(new Date(item.getEndDate() * 1000))));
    productTotal.setText(item.getTotal());
    // The field is rewritten only when its text differs. This keeps a rebind caused by the user's
    // own typing from resetting the text and cursor under them.
    if (!mController.getQuantityText().equals(quantityInput.getText().toString())) {
      quantityInput.setText(mController.getQuantityText());
    }
    // One flag drives the field and both steppers. The steppers become invisible rather than gone,
    // so they keep their space in the row.
    boolean editable = mController.isQuantityEditable();
    quantityInput.setEnabled(editable);
    decreaseButton.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    increaseButton.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
    // Delete shows only when read-only is exactly false; a null flag hides it just as true does.
    deleteButton.setVisibility(Boolean.FALSE.equals(item.getReadOnly()) ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    dirty = true;
    return true;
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
