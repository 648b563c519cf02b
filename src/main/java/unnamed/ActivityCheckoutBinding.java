/*
 * Holds the views of the checkout address step that other code reads directly: two address texts
 * and two field lists, plus the view model. The constructor only stores the views it is handed. A
 * subclass looks them up, tracks the view model's observables and writes the values into the
 * views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the checkout address step (activity_checkout): the chosen shipping and billing
 * addresses, the lists of the step's custom fields, and the checkout view model.
 */
public abstract class ActivityCheckoutBinding extends ViewDataBinding {
  @NonNull public final Toolbar toolbar;
  @NonNull public final TextView shippingAddress;
  @NonNull public final TextView billingAddress;
  @NonNull public final RecyclerView deliveryFields;
  @NonNull public final RecyclerView billingFields;
  /**
   * Public, so the subclass's click listener and bindings read it directly; setViewModel assigns
   * it.
   */
  @Bindable public CheckoutViewModel viewModel;

  public ActivityCheckoutBinding(Object bindingComponent, View root, int localFieldCount, Toolbar toolbar, TextView shippingAddress,
      TextView billingAddress, RecyclerView deliveryFields, RecyclerView billingFields) {
    super(bindingComponent, root, localFieldCount);
    this.toolbar = toolbar;
    this.shippingAddress = shippingAddress;
    this.billingAddress = billingAddress;
    this.deliveryFields = deliveryFields;
    this.billingFields = billingFields;
  }

  public abstract void setViewModel(@Nullable CheckoutViewModel viewModel);
}
