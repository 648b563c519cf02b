/*
 * Copies a PaymentCheckout into the order summary views and keeps them in step with two of its
 * observables. setViewModel stores the checkout, registers its showPayment and virtualCart
 * observables in slots 0 and 1, and invalidates. A later change to either observable marks the
 * binding dirty, so the framework runs executeBindings again. The other values are read only
 * during a rebind, so changing them alone does not update the screen. The two click listeners
 * forward to the checkout when one is set.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.cynenix.softairgames.R;

/**
 * Binds the order summary to its checkout: payment method, discount and fee rows, shipping address
 * (hidden for a virtual cart), billing address (hidden when it is the shipping one) and the total;
 * the pay button submits through the checkout, the terms link opens the terms.
 */
public class OrderSummaryBindingImpl extends OrderSummaryBinding {
  private final TextView paymentTitle;
  private final View discountLayout;
  private final TextView discountTitle;
  private final TextView discountAmount;
  private final View feeLayout;
  private final TextView feeTitle;
  private final TextView feeAmount;
  private final View shippingLayout;
  private final TextView shippingLabel;
  private final TextView shippingName;
  private final TextView shippingAddress;
  private final View billingLayout;
  private final TextView billingName;
  private final TextView billingAddress;
  private final TextView orderTotal;
  private boolean dirty;

  public OrderSummaryBindingImpl(DataBindingComponent bindingComponent, View root) {
    // A local field count of 2 matches the two registration slots used in setViewModel.
    super(bindingComponent, root, 2, root.findViewById(R.id.toolbar), root.findViewById(R.id.checkbox_terms),
        root.findViewById(R.id.scroll_view), root.findViewById(R.id.input_email), root.findViewById(R.id.recycler_view),
        root.findViewById(R.id.loading_view), root.findViewById(R.id.bottom_layout), root.findViewById(R.id.custom_fields_container));
    paymentTitle = root.findViewById(R.id.payment_title);
    discountLayout = root.findViewById(R.id.discount_layout);
    discountTitle = root.findViewById(R.id.discount_title);
    discountAmount = root.findViewById(R.id.discount_amount);
    feeLayout = root.findViewById(R.id.fee_layout);
    feeTitle = root.findViewById(R.id.fee_title);
    feeAmount = root.findViewById(R.id.fee_amount);
    shippingLayout = root.findViewById(R.id.shipping_layout);
    shippingLabel = root.findViewById(R.id.shipping_label);
    shippingName = root.findViewById(R.id.shipping_name);
    shippingAddress = root.findViewById(R.id.shipping_address);
    billingLayout = root.findViewById(R.id.billing_layout);
    billingName = root.findViewById(R.id.billing_name);
    billingAddress = root.findViewById(R.id.billing_address);
    orderTotal = root.findViewById(R.id.order_total);
    root.findViewById(R.id.pay_button).setOnClickListener(v -> { if (mViewModel != null) mViewModel.notifyCartChanged(); });
    root.findViewById(R.id.terms_link).setOnClickListener(v -> { if (mViewModel != null) mViewModel.openPaymentSettings(); });
    setRootTag(root);
    // Invalidates at once so the first rebind runs; with no checkout yet, that rebind returns
    // without touching the views.
    invalidateAll();
  }

  @Override
  public void setViewModel(@Nullable PaymentCheckout viewModel) {
    mViewModel = viewModel;
    // Passing null drops the slot's old registration, so a previous checkout's observables stop
    // triggering rebinds.
    updateRegistration(0, viewModel != null ? viewModel.getShowPayment() : null);
    updateRegistration(1, viewModel != null ? viewModel.getVirtualCart() : null);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    dirty = false;
    PaymentCheckout checkout = mViewModel;
    // With no checkout, the views keep their last values rather than being cleared.
    if (checkout == null) {
      return;
    }
    paymentTitle.setText(checkout.getPaymentTitle());
    paymentTitle.setVisibility(checkout.getShowPayment().get() ? View.VISIBLE : View.GONE);
    // A null or empty discount code hides the discount row.
    discountLayout.setVisibility(TextUtils.isEmpty(checkout.getDiscountCode()) ? View.GONE : View.VISIBLE);
    discountTitle.setText(checkout.getDiscountTitle());
    discountAmount.setText(checkout.getDiscountAmount());
    // Shown only for an explicit TRUE; a null flag hides the fee row.
    feeLayout.setVisibility(Boolean.TRUE.equals(checkout.getCartFlag()) ? View.VISIBLE : View.GONE);
    feeTitle.setText(checkout.getCartSubtitle());
    feeAmount.setText(checkout.getCartDetail());
    shippingLayout.setVisibility(checkout.getVirtualCart().get() ? View.GONE : View.VISIBLE);
    shippingLabel.setText(checkout.getShippingAddressLabel());
    shippingName.setText(checkout.getFullName());
    shippingAddress.setText(checkout.getShippingStreetLines());
    // Billing is hidden only when it equals shipping and the cart is not virtual: a virtual cart
    // hides shipping, so billing stays visible even when the two match.
    billingLayout.setVisibility(checkout.isBillingSameAsShipping() && !checkout.getVirtualCart().get() ? View.GONE : View.VISIBLE);
    billingName.setText(checkout.getBillingName());
    billingAddress.setText(checkout.getBillingAddressLine());
    orderTotal.setText(checkout.getOrderTotalText());
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // A change in either registered observable marks the binding dirty; returning true asks the
    // framework to rebind.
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
    return false;
  }
}
