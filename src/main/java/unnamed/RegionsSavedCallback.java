/*
 * Keeps the view model given at construction and hands it to the static
 * CheckoutViewModel.loadCountries when the regions-saved result arrives.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fetches countries again only when saving regions reports false; true or null ends here.
 */
public final class RegionsSavedCallback implements ResultCallback2<Boolean> {

   @NotNull
   public final CheckoutViewModel checkoutViewModel;

   public RegionsSavedCallback(@NotNull CheckoutViewModel checkoutViewModel) {

      this.checkoutViewModel = checkoutViewModel;
   }

   @Override
   public void onResult(@Nullable Boolean value) {

      // Intrinsics.areEqual compares without unboxing, so a null value cannot throw here.
      if(Intrinsics.areEqual(value, Boolean.FALSE)) {
         CheckoutViewModel.loadCountries(this.checkoutViewModel);
      }
   }
}
