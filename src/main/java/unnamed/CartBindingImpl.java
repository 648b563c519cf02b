/*
 * Data-binding class for the cart layout that sets views from five observable fields of
 * CartViewModel. setViewModel registers those fields under ids 0 to 4 and marks everything dirty.
 * A later change to any of them asks for a rebind, and executeBindings then recomputes every view
 * from the current values. The empty-state layout has its own binding, which gets the same view
 * model.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the cart screen (fragment_cart): the list or the empty state, the progress, the reward
 * points message, and the bar with the total and the checkout button.
 */
public class CartBindingImpl extends CartBinding {
  private final EmptyViewBinding emptyView;
  private boolean dirty;

  public CartBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 5 is the number of observable fields this binding listens to, matching the registrations
    // in setViewModel.
    super(bindingComponent, root, 5, root.findViewById(R.id.container), root.findViewById(R.id.cart_total),
        root.findViewById(R.id.total_text), root.findViewById(R.id.recycler_view), root.findViewById(R.id.promotions_recycler),
        root.findViewById(R.id.relative_layout2), root.findViewById(R.id.progress_bar), root.findViewById(R.id.item_details),
        root.findViewById(R.id.toolbar));
    emptyView = new EmptyViewBindingImpl(bindingComponent, root.findViewById(R.id.empty_view));
    root.findViewById(R.id.checkout_button).setOnClickListener(v -> { if (mViewModel != null) mViewModel.refreshCart(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable CartViewModel viewModel) {
    mViewModel = viewModel;
    emptyView.setViewModel(viewModel);
    // Registering null in a slot drops the old registration, so swapping view models stops updates
    // from the previous one.
    updateRegistration(0, viewModel != null ? viewModel.getShowProgress() : null);
    updateRegistration(1, viewModel != null ? viewModel.getEmptyList() : null);
    updateRegistration(2, viewModel != null ? viewModel.getCartTotal() : null);
    updateRegistration(3, viewModel != null ? viewModel.getShowFidelity() : null);
    updateRegistration(4, viewModel != null ? viewModel.getFidelityText() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    if (mViewModel == null) {
      return;
    }
    boolean empty = mViewModel.getEmptyList().get();
    progressBar.setVisibility(mViewModel.getShowProgress().get() ? View.VISIBLE : View.GONE);
    recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    relativeLayout2.setVisibility(mViewModel.isBothFalse(empty, mViewModel.getShowProgress().get()) ? View.VISIBLE : View.GONE);
    totalText.setText(mViewModel.getTotalLabel());
    cartTotal.setText(mViewModel.getCartTotal().get());
    // The points text is hidden on an empty cart even when showFidelity is set, but its text is
    // updated either way.
    itemDetails.setVisibility(mViewModel.getShowFidelity().get() && !empty ? View.VISIBLE : View.GONE);
    itemDetails.setText(mViewModel.getFidelityText().get());
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning true tells the framework the change matters, so it schedules a rebind. Which field
    // changed is ignored, because executeBindings refreshes all views.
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
    // No variable can be set by id; the view model is set only through setViewModel.
    return false;
  }
}
