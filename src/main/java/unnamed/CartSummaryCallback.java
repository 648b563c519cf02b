/*
 * Takes the cart summary that startCheckout's database save returns and copies it into the
 * PaymentCheckout. It stores the summary first, so the getCartSummary read and its null check
 * right after succeed. It then sets virtualCart from isVirtual() and calls the listener's
 * setLoading with true for a summary and false for none.
 */
package unnamed;

import androidx.databinding.ObservableBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public final class CartSummaryCallback implements ResultCallback<CartSummary> {
   public final PaymentCheckout paymentCheckout;

   public CartSummaryCallback(@NotNull PaymentCheckout paymentCheckout) {
      this.paymentCheckout = paymentCheckout;
   }

   @Override
   public void onResult(@Nullable CartSummary result) {
      if (result != null) {
         this.paymentCheckout.setCartSummary(result);
         ObservableBoolean virtualCart = this.paymentCheckout.getVirtualCart();
         CartSummary summary = this.paymentCheckout.getCartSummary();
         Intrinsics.checkNotNull(summary);
         virtualCart.set(summary.isVirtual());
         PaymentCheckout.access$getListener$p(this.paymentCheckout).setLoading(true);
      } else {
         PaymentCheckout.access$getListener$p(this.paymentCheckout).setLoading(false);
      }

   }
}
