/*
 * Supplies the payment step of the checkout options screen: the three overrides give
 * CheckoutOptionsActivity its list source (the shop's payment methods), the two texts of each row,
 * and what a choice does, which is to open the order summary with the method's id and the step
 * configuration.
 */
package com.cynenix.mrshop.carrello;

import android.content.Intent;

import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.ProductCartApi;
import unnamed.ResultCallback2;

/**
 * The payment methods the shop offers for the cart: the chosen one opens the order summary.
 */
public class PaymentMethodsActivity extends CheckoutOptionsActivity {

  @Override
  protected void loadOptions(ResultCallback2<JsonArray> complete) {
    ProductCartApi.INSTANCE.getPaymentMethods(this, complete);
  }

  @Override
  protected String[] row(JsonElement method) {
    JsonObject m = method.getAsJsonObject();
    // The second text stays empty when the method has no "fee"; when it has one, "fee_label" must
    // be there too, since it is read unchecked.
    return new String[] {m.get("title").getAsString(), m.has("fee") ? "+ " + m.get("fee_label").getAsString() : ""};
  }

  @Override
  protected void choose(JsonElement method) {
    startActivity(new Intent(this, OrderSummaryActivity.class)
        .putExtra("paymentMethodName", method.getAsJsonObject().get("id").getAsString())
        .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepConfig));
  }
}
