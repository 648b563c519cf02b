/*
 * Keeps the checkout address step in step with its view model. setViewModel registers five of the
 * model's observables with ViewDataBinding and asks for a rebind. Any change to one of them marks
 * the binding dirty, and executeBindings later rewrites every view from the model's current state.
 * invalidateAll and onFieldChange set the dirty flag, each bind clears it, and hasPendingBindings
 * reports it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the address step: the cart total, progress, the addresses (the shipping one only for a
 * cart with physical products) or the no-address message, and the next button.
 */
public class ActivityCheckoutBindingImpl extends ActivityCheckoutBinding {
  private final TextView cartTotal;
  private final View progress;
  private final View noAddress;
  private final View addressList;
  private final View shippingLayout;
  private final TextView nextButton;
  private boolean dirty;

  public ActivityCheckoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 5 passed up is the number of observable slots, so the registrations in setViewModel must
    // use ids 0 to 4.
    super(bindingComponent, root, 5, root.findViewById(R.id.toolbar), root.findViewById(R.id.shipping_address),
        root.findViewById(R.id.billing_address), root.findViewById(R.id.delivery_fields), root.findViewById(R.id.billing_fields));
    cartTotal = root.findViewById(R.id.cart_total);
    progress = root.findViewById(R.id.progress);
    noAddress = root.findViewById(R.id.no_address);
    addressList = root.findViewById(R.id.address_list);
    shippingLayout = root.findViewById(R.id.shipping_layout);
    nextButton = root.findViewById(R.id.next_button);
    // The listener reads viewModel when clicked, not now, so it reaches a model set later and
    // ignores clicks while none is set.
    nextButton.setOnClickListener(v -> { if (viewModel != null) viewModel.onNextClicked(); });
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable CheckoutViewModel viewModel) {
    this.viewModel = viewModel;
    // Passing null when the model is cleared drops the earlier registration in that slot.
    updateRegistration(0, viewModel != null ? viewModel.getEmptyList() : null);
    updateRegistration(1, viewModel != null ? viewModel.getShowProgress() : null);
    updateRegistration(2, viewModel != null ? viewModel.getNextSection() : null);
    updateRegistration(3, viewModel != null ? viewModel.getCartTotal() : null);
    updateRegistration(4, viewModel != null ? viewModel.getVirtualCart() : null);
    invalidateAll();
  }

  /** Name, street and town of an address, one per line. */
  private static String format(@Nullable SavedAddress address) {
    return address == null ? null : address.getFirstName() + " " + address.getLastName() + "\n"
        + address.getAddressLine1() + "\n" + address.getAddressLine3();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    // Without a model the views keep whatever they showed before.
    if (viewModel == null) {
      return;
    }
    // With a null total the text is the label alone, rather than the label followed by the word
    // null.
    cartTotal.setText(viewModel.getTotalLabel() + (viewModel.getCartTotal().get() != null ? viewModel.getCartTotal().get() : ""));
    progress.setVisibility(viewModel.getShowProgress().get() ? View.VISIBLE : View.GONE);
    noAddress.setVisibility(viewModel.getEmptyList().get() ? View.VISIBLE : View.GONE);
    addressList.setVisibility(viewModel.isAddressListVisible() ? View.VISIBLE : View.GONE);
    shippingLayout.setVisibility(viewModel.getVirtualCart().get() ? View.GONE : View.VISIBLE);
    shippingAddress.setText(format(viewModel.getShippingAddress()));
    billingAddress.setText(format(viewModel.getBillingAddress()));
    nextButton.setText(viewModel.getNextSection().get());
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Every registered observable leads to a full rebind; returning true tells ViewDataBinding to
    // schedule it.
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
    // No variable is accepted by id, so the view model is set only through setViewModel.
    return false;
  }
}
