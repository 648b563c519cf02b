/*
 * Supplies the shipping step of the checkout options screen: the allowed carriers are listed by
 * name, then delay and price label, and choosing one sends its id to the shop as the cart's
 * carrier. Only after the returned cart is saved locally does the checkout move on. It goes to
 * FermoPointActivity when the carrier is flagged "fermopoint", otherwise to the payment step
 * through the navigator.
 */
package com.cynenix.mrshop.carrello;

import android.content.Intent;
import android.view.View;

import com.cynenix.mrshop.customfields.view.CheckoutCustomFieldsManagerActivity;
import com.cynenix.softairgames.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import unnamed.DatabaseHelper;
import unnamed.ProductCartApi;
import unnamed.ResultCallback2;

/**
 * The carriers the shop allows for the cart: the chosen one is set on the cart, then the checkout
 * goes on to the pickup points (a Fermopoint carrier) or to the payment methods.
 */
public class ShippingMethodsActivity extends CheckoutOptionsActivity {

  @Override
  protected void loadOptions(ResultCallback2<JsonArray> complete) {
    ProductCartApi.INSTANCE.getAllowedCarriers(this, complete);
  }

  @Override
  protected String[] row(JsonElement carrier) {
    JsonObject c = carrier.getAsJsonObject();
    return new String[] {c.get("name").getAsString(), c.get("delay").getAsString() + " · " + c.get("price_label").getAsString()};
  }

  @Override
  protected void choose(JsonElement option) {
    JsonObject carrier = option.getAsJsonObject();
    // The spinner stays up for both the shop update and the local save, and it is hidden on either
    // outcome.
    findViewById(R.id.progress).setVisibility(View.VISIBLE);
    ProductCartApi.INSTANCE.updateCartAddresses(this, carrier.get("id").getAsString(), null, null, cart -> {
      // A null cart means the update failed: a generic error shows and the checkout stays on this
      // screen.
      if (cart == null) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        showErrorMessage(null);
        return;
      }
      // Navigation waits for the save, so the stored cart already has the new carrier when the
      // next step opens.
      DatabaseHelper.getInstance().saveCartAsync(this, cart, saved -> {
        findViewById(R.id.progress).setVisibility(View.GONE);
        // A missing "fermopoint" key counts as false; without a navigator, nothing opens.
        if (carrier.has("fermopoint") && carrier.get("fermopoint").getAsBoolean()) {
          startActivity(new Intent(this, FermoPointActivity.class)
              .putExtra(CheckoutCustomFieldsManagerActivity.KEY_CHECKOUT_STEP_CONFIG, checkoutStepConfig)
              .putExtra("shippingCarrierName", carrier.get("name").getAsString()));
        } else if (getNavigator() != null) {
          getNavigator().openPayment(checkoutStepConfig);
        }
      });
    });
  }
}
