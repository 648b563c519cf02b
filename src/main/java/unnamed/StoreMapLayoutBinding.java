/*
 * Exposes the name and address texts of a store pin's info window for the screen to fill by hand;
 * there is no view model.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a store pin's info window (store_map_layout): the store's name and address.
 */
public abstract class StoreMapLayoutBinding extends ViewDataBinding {
  @NonNull public final TextView storeName;
  @NonNull public final TextView storeAddress;

  /**
   * The two texts are found by the subclass and fixed here.
   */
  public StoreMapLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView storeName, TextView storeAddress) {
    super(bindingComponent, root, localFieldCount);
    this.storeName = storeName;
    this.storeAddress = storeAddress;
  }
}
