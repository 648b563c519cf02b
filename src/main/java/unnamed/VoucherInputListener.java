/*
 * Applies the code typed into the voucher input dialog to the cart fragment's view model, after
 * hiding the keyboard. Cancelling does nothing.
 */
package unnamed;

import android.widget.EditText;

public final class VoucherInputListener implements Dialogs.DialogInputCallback {
  public final CartFragment fragment;

  @Override
  public void onConfirm(EditText input) {
     KeyboardUtils.hideKeyboard(this.fragment.getActivity());
     CartViewModel viewModel = CartFragment.getViewModel(this.fragment);
    viewModel.applyCoupon(input.getText().toString());
  }

  @Override
  public void onCancel() {
  }

  public VoucherInputListener(CartFragment fragment) {
     this.fragment = fragment;
  }
}
