/*
 * Fills the order detail views from OrderDetailViewModel. Views are looked up once in the
 * constructor. setViewModel stores the model and marks the binding dirty, and the framework later
 * calls executeBindings, which copies number, date and status and toggles the return button.
 * Nothing is observed, so the views change only when a new model is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the order detail: number, date and status from the view model; the return button shows
 * only for a returnable order; both bottom-bar buttons call the view model.
 */
public class OrderDetailBindingImpl extends OrderDetailBinding {
  private final TextView number;
  private final TextView date;
  private final TextView status;
  private final View returnButton;
  /**
   * True from an invalidation until executeBindings runs; hasPendingBindings reports it.
   */
  private boolean dirty;

  public OrderDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.items_list), root.findViewById(R.id.loading_view),
        root.findViewById(R.id.content_view), root.findViewById(R.id.bottom_bar));
    number = root.findViewById(R.id.order_number);
    date = root.findViewById(R.id.order_date);
    status = root.findViewById(R.id.order_status);
    returnButton = root.findViewById(R.id.return_button);
    // The listeners read viewModel at click time, so setting a new model needs no re-registration;
    // before one is set, clicks do nothing.
    returnButton.setOnClickListener(v -> { if (viewModel != null) viewModel.onReturnClicked(); });
    root.findViewById(R.id.returns_button).setOnClickListener(v -> { if (viewModel != null) viewModel.onReturnsClicked(); });
    // There is no invalidateAll here, so nothing is bound until setViewModel is called.
    setRootTag(root);
  }

  @Override
  public void setViewModel(@Nullable OrderDetailViewModel viewModel) {
    this.viewModel = viewModel;
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    number.setText(viewModel != null ? viewModel.getNumber() : null);
    date.setText(viewModel != null ? viewModel.getDate() : null);
    status.setText(viewModel != null ? viewModel.getStatus() : null);
    // GONE rather than INVISIBLE, so the button's space closes up when the order is not returnable
    // or no model is set.
    returnButton.setVisibility(viewModel != null && viewModel.isReturnable() ? View.VISIBLE : View.GONE);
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
