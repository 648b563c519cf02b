/*
 * Drives the checkout's address step together with CheckoutViewModel, which holds the addresses
 * and the cart and calls back here through Listener. Tapping an address opens the address book in
 * picker mode. The result code, not the request code, tells which address was picked, and the view
 * model records it on the cart. Custom fields are validated through the base activity, and
 * onFieldsValidated hands their JSON to proceedToPayment.
 */
package com.cynenix.mrshop.carrello;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.cynenix.mrshop.addresses.view.AddressesListActivity;
import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity;
import com.cynenix.softairgames.R;

import java.util.List;

import unnamed.ActivityCheckoutBinding;
import unnamed.CartItem;
import unnamed.CheckoutViewModel;
import unnamed.CustomFieldUpdateValue;
import unnamed.SavedAddress;

/**
 * The checkout's address step: the shipping and billing addresses (picked from the address book),
 * the delivery and billing custom fields, then on through CheckoutViewModel.
 */
public class CheckoutActivity extends CheckoutCustomFieldsManagerActivity implements CheckoutViewModel.Listener {
  /** The address book's answers in picker mode, with the picked address's "id". */
  private static final int RESULT_SHIPPING_ADDRESS = 300;
  private static final int RESULT_BILLING_ADDRESS = 400;
  /**
   * Both pickers share this request code, since their answers are told apart by result code.
   */
  private static final int PICK_ADDRESS_REQUEST = 2;

  private ActivityCheckoutBinding binding;
  private CheckoutViewModel viewModel;
  private boolean hasCustomFields;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_checkout);
    setBackButton(binding.toolbar);
    viewModel = new CheckoutViewModel(this, this, this);
    binding.setViewModel(viewModel);
    binding.shippingAddress.setOnClickListener(v -> pickAddress("shipping", viewModel.getShippingAddress()));
    binding.billingAddress.setOnClickListener(v -> pickAddress("billing", viewModel.getBillingAddress()));
    // hasCustomFields is set by onCustomFieldsSetupFinish. The delivery and billing field areas
    // are laid out only when it has reported success.
    if (hasCustomFields) {
      setupBothAreas(CartItem.CheckoutArea.DELIVERY, binding.deliveryFields, CartItem.CheckoutArea.BILLING, binding.billingFields);
    }
    viewModel.setupNextSection();
    viewModel.refreshCart();
  }

  private void pickAddress(String role, @Nullable SavedAddress current) {
    // The role extra, shipping or billing, is set to true, and the id of the current address is
    // passed along. With no address yet, the id extra is null.
    startActivityForResult(new Intent(this, AddressesListActivity.class).putExtra(role, true)
        .putExtra("addressId", current != null ? current.getId() : null), PICK_ADDRESS_REQUEST);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_SHIPPING_ADDRESS || resultCode == RESULT_BILLING_ADDRESS) {
      // Example: the book answers 300 with id X, which gives updateCartRecord(true, false, X). An
      // answer of 400 gives updateCartRecord(false, true, X).
      viewModel.updateCartRecord(resultCode == RESULT_SHIPPING_ADDRESS, resultCode == RESULT_BILLING_ADDRESS, data.getStringExtra("id"));
    } else if (requestCode == CheckoutViewModel.NEW_ADDRESS_CODE_REQUEST) {
      // A new address created from the checkout reloads the address list whatever the result code,
      // unless the code was a picker answer.
      viewModel.fetchAddresses();
    }
  }

  @Override
  public void onDataReady(boolean ready) {
    // The empty-list flag is true when the view model has no first address. invalidateAll then
    // re-evaluates every binding expression.
    viewModel.setEmptyList(viewModel.getFirstAddress() == null);
    binding.invalidateAll();
  }

  @Override
  public void onCustomFieldsSetupFinish(boolean customFieldSetupSuccess) {
    hasCustomFields = customFieldSetupSuccess;
  }

  @Override
  public void handleCheckedFields(@Nullable List<CustomFieldUpdateValue> firstChecks, @Nullable List<CustomFieldUpdateValue> secondChecks) {
    validateFields(firstChecks, secondChecks);
  }

  @Override
  public void onFieldsValidated() {
    // Payment starts only after the custom fields have passed validation.
    viewModel.proceedToPayment(getCheckoutStepsJson());
  }
}
