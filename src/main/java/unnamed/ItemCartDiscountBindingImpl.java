/*
 * Shows one coupon row. The constructor finds the name and value views and sends remove taps to
 * the controller; taps are ignored while no controller is set. setController stores the controller
 * and schedules a rebind, and executeBindings copies the controller's coupon into the views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds a coupon row: the coupon's name and code, the discount it gives, and its remove control.
 */
public class ItemCartDiscountBindingImpl extends ItemCartDiscountBinding {
  private final TextView couponName;
  private final TextView couponValue;
  private boolean dirty;

  public ItemCartDiscountBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The count is 0 because nothing is observed, so the row refreshes only when a new controller
    // is set.
    super(bindingComponent, root, 0);
    couponName = root.findViewById(R.id.coupon_name);
    couponValue = root.findViewById(R.id.coupon_value);
    root.findViewById(R.id.remove_coupon_button).setOnClickListener(v -> { if (mController != null) mController.onRemoveCouponClick(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setController(@Nullable CartItemController controller) {
    mController = controller;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    CartCoupon coupon = mController != null ? mController.getCoupon() : null;
    // A null coupon leaves the row's previous text in place.
    if (coupon != null) {
      // Shows the name with the code in brackets: name "Spring" and code "SPRING10" give "Spring
      // (SPRING10)". A null part prints as "null".
      couponName.setText(coupon.getName() + " (" + coupon.getCode() + ")");
      couponValue.setText(coupon.getValue());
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
