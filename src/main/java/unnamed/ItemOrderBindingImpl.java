/*
 * Shows one order history row. The constructor finds the texts and the marker and sends taps on
 * the whole row to the presenter; taps are ignored while no presenter is set. setPresenter stores
 * the presenter and schedules a rebind, and executeBindings copies the presenter's number, date,
 * status, total and colour into the views.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds an order row: number, date, status with its colour marker and total; a tap goes to the
 * presenter.
 */
public class ItemOrderBindingImpl extends ItemOrderBinding {
  private final TextView number;
  private final TextView date;
  private final TextView status;
  private final TextView total;
  private final View marker;
  /**
   * Set by invalidateAll and cleared at the start of executeBindings.
   */
  private boolean dirty;

  public ItemOrderBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    number = root.findViewById(R.id.order_number);
    date = root.findViewById(R.id.order_date);
    status = root.findViewById(R.id.order_status);
    total = root.findViewById(R.id.order_total);
    marker = root.findViewById(R.id.order_marker);
    root.setOnClickListener(v -> { if (presenter != null) presenter.onClick(); });
    setRootTag(root);
  }

  @Override
  public void setPresenter(@Nullable OrderItemPresenter presenter) {
    this.presenter = presenter;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // With no presenter the row keeps what it last showed.
    if (presenter == null) {
      return;
    }
    number.setText(presenter.getNumber());
    date.setText(presenter.getDate());
    status.setText(presenter.getStatus());
    total.setText(presenter.getTotal());
    String color = presenter.getMarkerColor();
    // The colour string goes through Color.parseColor, which accepts forms such as "#RRGGBB" or
    // "#AARRGGBB" and throws IllegalArgumentException on anything else. A null colour gives a
    // transparent marker.
    marker.setBackgroundColor(color != null ? Color.parseColor(color) : Color.TRANSPARENT);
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
