/*
 * Handles the cart returned after the checkout addresses are sent. It dismisses the progress
 * dialog, stores the cart and its total in the CheckoutViewModel, and clears the loading flag. It
 * then picks the next screen from the cart's checkout state. A completed checkout goes to payment
 * for a virtual cart, or to shipping methods otherwise. An incomplete one shows the cart's errors,
 * or navigates back when there are none.
 */
package unnamed;

import android.app.ProgressDialog;

import io.realm.RealmList;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class CartFetchCallback implements ResultCallback2<Cart> {

   @NotNull
   public final ProgressDialog dialog;
   @NotNull
   public final CheckoutViewModel checkoutViewModel;
   @Nullable
   public final String source;

   public CartFetchCallback(@NotNull ProgressDialog dialog,
                             @NotNull CheckoutViewModel checkoutViewModel,
                             @Nullable String source) {

      this.dialog = dialog;
      this.checkoutViewModel = checkoutViewModel;
      this.source = source;
   }

   @Override
   public void onResult(@Nullable Cart value) {

      // The dialog is dismissed first, so it closes even if a later null check fails.
      Dialogs.dismiss(this.dialog);
      CheckoutViewModel.setCart(this.checkoutViewModel, value);
      Cart cart = CheckoutViewModel.getCart(this.checkoutViewModel);
      // A null result stops the callback here, because the cart and its total must be present.
      Intrinsics.checkNotNull(cart);
      String total = cart.getTotal();
      Intrinsics.checkNotNull(total);
      this.checkoutViewModel.setCartTotal(total);
      CheckoutViewModel.setLoading(this.checkoutViewModel, false);
      Cart cartCheckout = CheckoutViewModel.getCart(this.checkoutViewModel);
      CheckoutInfo info = cartCheckout != null ? cartCheckout.getCheckoutInfo() : null;
      Boolean completed = info != null ? info.isCompleted() : null;

      // A cart without checkout info, or without a completed flag, fails here instead of picking a
      // branch.
      Intrinsics.checkNotNull(completed);
      if(completed) {
         // Virtual carts skip the shipping step and go straight to payment.
         if(this.checkoutViewModel.getVirtualCart().get()) {
            Navigator navigator = CheckoutViewModel.getContext(this.checkoutViewModel).getNavigator();
            if(navigator != null) {
               navigator.openPayment(this.source);
            }
         }
         else {
            // Analytics is optional. When it is present, both the billing and the shipping address
            // IDs must be non-null.
            Analytics analytics = CheckoutViewModel.getContext(this.checkoutViewModel).getAnalytics();
            if(analytics != null) {
               Cart billingCart = CheckoutViewModel.getCart(this.checkoutViewModel);
               Intrinsics.checkNotNull(billingCart);
               String billing = billingCart.getBillingAddressId();
               Intrinsics.checkNotNull(billing);
               Cart shippingCart = CheckoutViewModel.getCart(this.checkoutViewModel);
               Intrinsics.checkNotNull(shippingCart);
               String shippingId = shippingCart.getShippingAddressId();
               Intrinsics.checkNotNull(shippingId);
               analytics.trackCheckoutAddresses(billing, shippingId);
            }
            Navigator navigatorC = CheckoutViewModel.getContext(this.checkoutViewModel).getNavigator();
            if(navigatorC != null) {
               Cart cart1 = CheckoutViewModel.getCart(this.checkoutViewModel);
               Intrinsics.checkNotNull(cart1);
               String orderId = cart1.getId();
               Intrinsics.checkNotNull(orderId);
               // The cart's ID is passed as the order ID for the shipping-method step.
               navigatorC.openShippingMethods(orderId, this.source);
            }
         }
      }
      else {
         cartCheckout = CheckoutViewModel.getCart(this.checkoutViewModel);
         RealmList<String> errors = cartCheckout != null ? cartCheckout.getErrors() : null;
         // With a non-empty error list, the attention dialog is shown and the method returns. Its
         // OK button navigates back through onAttentionConfirmed.
         if(errors != null) {
            Cart errorsCart = CheckoutViewModel.getCart(this.checkoutViewModel);
            RealmList<String> errorList = errorsCart != null ? errorsCart.getErrors() : null;
            Intrinsics.checkNotNull(errorList);
            if(errorList.size() > 0) {
               CheckoutViewModel viewModel = this.checkoutViewModel;
               Cart dialogCart = CheckoutViewModel.getCart(viewModel);
               RealmList<String> dialogErrors = dialogCart != null ? dialogCart.getErrors() : null;
               Intrinsics.checkNotNull(dialogErrors);
               CheckoutViewModel.showAttentionDialog(viewModel, dialogErrors);
               return;
            }
         }

         // Reached when checkout is not completed and there are no errors, or the error list is
         // empty.
         Navigator navigatorD = CheckoutViewModel.getContext(this.checkoutViewModel).getNavigator();
         if(navigatorD != null) {
            navigatorD.goBack();
         }
      }
   }
}
