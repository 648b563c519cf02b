/*
 * Passed as the callback of an address save, so that CheckoutViewModel reloads its addresses
 * afterwards.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Reloads saved addresses only when the save reports true; false or null changes nothing.
 */
public final class AddressesSavedCallback implements ResultCallback2<Boolean> {

   @NotNull
   public final CheckoutViewModel checkoutViewModel;

   public AddressesSavedCallback(@NotNull CheckoutViewModel checkoutViewModel) {

      this.checkoutViewModel = checkoutViewModel;
   }

   @Override
   public void onResult(@Nullable Boolean value) {

      // areEqual accepts a null value, so null neither throws nor triggers a reload.
      if(Intrinsics.areEqual(value, Boolean.TRUE)) {
         CheckoutViewModel.loadAddresses(this.checkoutViewModel);
      }
   }
}
