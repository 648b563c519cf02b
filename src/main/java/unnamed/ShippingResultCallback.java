package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reloads saved addresses only when the save reports true; false or null changes nothing.
 */
public final class ShippingResultCallback implements ResultCallback2<Boolean> {

   @NotNull
   public final CheckoutViewModel checkoutViewModel;

   public ShippingResultCallback(@NotNull CheckoutViewModel checkoutViewModel) {

      this.checkoutViewModel = checkoutViewModel;
   }

   @Override
   public void onResult(@Nullable Boolean value) {

      if(NullChecks.areEqual(value, Boolean.TRUE)) {
         CheckoutViewModel.loadAddresses(this.checkoutViewModel);
      }
   }
}
